/*
 * Runs the file browser opened from the base coordinates screen over a folder and a point file. It
 * checks the list entries, the picked path and the loaded rows, how rows fill the fields in both
 * column orders, the message for a bad row, and that backing out keeps the earlier pick.
 */
package com.valmenia.SQ_GNSS_Config;

import static com.valmenia.SQ_GNSS_Config.TestApp.*;
import static org.junit.Assert.*;

import android.widget.ListView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {
    /**
     * Reads the list of whichever file browser is currently open.
     */
    static ListView lv() {
        return actfilebrowser.mostCurrent._lvfiles.getObject();
    }

    static List<String> items() {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < lv().getCount(); i++)
            l.add(lv().getItemAtPosition(i).toString());
        return l;
    }

    /**
     * Clicks an entry by its label; a label not in the list gives index -1.
     */
    static void pick(String item) {
        lv().performItemClick(null, items().indexOf(item), 0);
        TestApp.idle(50);
    }

    @Test
    public void pointFileIsPickedAndItsPointsUsed() throws Exception {
        TestApp.startMain();
        File dir = new File(modglobal._pathprefix, "pts");
        dir.mkdirs();
        // Three rows: one with a height, one without, and one whose "1.2.3" cannot be read as a
        // number.
        Files.write(new File(dir, "a.txt").toPath(), "P1, 123.4, 567.8, 9\nP2, 10.5, 20.25\nP3, 1.2.3, 4, 0\n".getBytes());
        new File(modglobal._pathprefix, "z.txt").createNewFile();
        ActivityController<actbasecoords> bc = open(TestApp.controller, "btnbasecoords", actbasecoords.class);
        actbasecoords b = bc.get();
        click(b, "radvn2000");
        ActivityController<actfilebrowser> fc = open(bc, "lblpointfile", actfilebrowser.class);
        // At the top folder there is no ".." entry, and folders end in "/".
        assertEquals(Arrays.asList("pts/", "z.txt"), items());
        pick("pts/");
        assertEquals(Arrays.asList("..", "a.txt"), items());
        pick("a.txt");
        back(fc, bc);
        // The label shows the path relative to modglobal._pathprefix.
        assertEquals("/pts/a.txt", text(b, "lblpointfile").getText().toString());
        assertEquals("1", text(b, "txtstartrow").getText().toString());
        assertEquals(3, b._spnpoints.getSize());
        assertEquals("P1, 123.4, 567.8, 9", b._spnpoints.GetItem(0));
        click(b, "btnputp1");
        // In the default order the second column goes to txtlaty, the third to txtlongx and the
        // fourth to txth.
        assertEquals("123.4 567.8 9", text(b, "txtlaty").getText() + " " + text(b, "txtlongx").getText() + " " + text(b, "txth").getText());
        click(b, "raddongbac");
        click(b, "btnputp1");
        // raddongbac swaps the two coordinate columns.
        assertEquals("567.8 123.4", text(b, "txtlaty").getText() + " " + text(b, "txtlongx").getText());
        b._spnpoints.setSelectedIndex(2);
        click(b, "btnputp1");
        // Row three's unreadable coordinate gives a message instead of filling the fields.
        assertTrue(message().contains("Phân tách"));

        fc = open(bc, "lblpointfile", actfilebrowser.class);
        assertEquals(Arrays.asList("..", "a.txt"), items());
        // Leaving the browser without picking keeps the earlier file and its points.
        fc.get().onBackPressed();
        back(fc, bc);
        assertEquals("/pts/a.txt", text(b, "lblpointfile").getText().toString());
        assertEquals(3, b._spnpoints.getSize());
    }
}
