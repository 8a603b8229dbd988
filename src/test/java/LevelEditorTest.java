/*
 * Runs one LevelEditor window for the whole class, with System.out captured so the editor's
 * printed messages can be checked. The editor's tile grid is read once by reflection and shared
 * between tests. Each test changes the grid through synthetic mouse clicks and key releases, and
 * clear resets the grid to zeros and deletes the level 11 file afterwards, so no test depends on
 * another having run first. Cells are 50 px squares, since the 1600 by 1000 area holds 32 columns
 * and 20 rows; a click at (175, 125) therefore lands in column 3, row 2.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LevelEditorTest {
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static LevelEditor editor;
    private static int[][] grid;

    @BeforeAll
    static void start() {
        // Output is redirected before the editor starts, so its very first messages land in
        // printed.
        System.setOut(new PrintStream(printed, true));
        editor = Driver.start(LevelEditor::new, LevelEditor.class);
        // This is the array object the editor holds when it starts; the tests read it and clear it
        // in place.
        grid = Driver.<TileManager>field(editor, "manager").mapTileNum;
        // Waits until the editor has tried to load the first map, so its message is already in
        // printed before any test runs.
        Driver.waitFor("the first map", () -> printed.toString().contains("src/maps/map_01.txt"));
    }

    /** The tests use levels past the game's ten, so that no map of the project is written over. */
    @AfterEach
    void clear() throws Exception {
        Files.deleteIfExists(Path.of("src/maps/map_011.txt"));
        for (int[] row : grid) {
            Arrays.fill(row, 0);
        }
    }

    private static void click(int button, int x, int y) {
        // The press carries the matching button-down mask and the release carries none, as in a
        // real click.
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        long now = System.currentTimeMillis();
        editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_PRESSED, now, mask, x, y, 1, false, button));
        editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, button));
    }

    private static void key(int keyCode) {
        // Sends only a release; the tests expect that event alone to change the level or save the
        // map.
        Driver.release(editor, keyCode);
    }

    private static void goToLevel(int level) {
        // Steps one level per release and reads the level back each time, so the loops stop
        // exactly on the level asked for.
        while (Driver.<Integer>field(editor, "level") < level) {
            key(KeyEvent.VK_UP);
        }
        while (Driver.<Integer>field(editor, "level") > level) {
            key(KeyEvent.VK_DOWN);
        }
    }

    @Test
    void opensAGridOverTheBackgroundAndSaysWhenTheFirstMapIsMissing() {
        JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(editor);
        assertEquals(new Dimension(1600, 1000), frame.getContentPane().getSize());
        assertTrue(printed.toString().contains("Map not found: src/maps/map_01.txt"));
        // The bottom-right cell's centre (1575, 975) shows the background, while 950 and 1550 sit
        // on cell borders (19 × 50 and 31 × 50), where the grid lines are black.
        Driver.waitFor("the grid", () -> Driver.shows(editor, 1575, 975, Driver.colour("maps/background.png"))
                && Driver.shows(editor, 1575, 950, Color.BLACK) && Driver.shows(editor, 1550, 975, Color.BLACK));
    }

    @Test
    void clicksStepTheTileNumberRoundAndShowTheHiddenTile() {
        // A left click raises an empty cell to 1, and ten more wrap 11 round to 0, so tile numbers
        // run from 0 to 10; a right click on 0 wraps back to 10.
        click(MouseEvent.BUTTON1, 175, 125);
        assertEquals(1, grid[2][3]);
        for (int i = 0; i < 10; i++) {
            click(MouseEvent.BUTTON1, 175, 125);
        }
        assertEquals(0, grid[2][3], "after tile 10 comes tile 0");
        click(MouseEvent.BUTTON3, 175, 125);
        assertEquals(10, grid[2][3], "before tile 0 comes tile 10");
        // The editor shows tile 10 with the tile_0005 image.
        Driver.waitFor("the hidden tile", () -> Driver.shows(editor, 175, 125, Driver.colour("tiles/tile_0005.png")));
    }

    @Test
    void sSavesTheLevelToItsFile() throws Exception {
        goToLevel(11);
        // (25, 25) is the centre of row 0, column 0.
        click(MouseEvent.BUTTON1, 25, 25);
        key(KeyEvent.VK_S);
        String[] rows = Files.readString(Path.of("src/maps/map_011.txt")).split("\\R");
        assertEquals(20, rows.length);
        // Each saved row is 32 numbers, each followed by a space, and the file holds one row per
        // grid row.
        assertEquals("1 " + "0 ".repeat(31), rows[0]);
        assertTrue(printed.toString().contains("Successfully wrote to the file: src/maps/map_011.txt"));
    }

    @Test
    void upAndDownLoadTheNextAndPreviousLevelAndKeepTheGridWhereThereIsNoFile() throws Exception {
        // 640 numbers fill the whole 20 by 32 grid, with a 7 in the first cell.
        Files.writeString(Path.of("src/maps/map_011.txt"), "7 " + "0 ".repeat(639));
        goToLevel(10);
        key(KeyEvent.VK_UP);
        assertEquals(7, grid[0][0], "map 11 loaded");
        key(KeyEvent.VK_UP);
        assertEquals(7, grid[0][0], "no map 12: the grid stays");
        // The click turns the 7 into 8, so a 7 after going down can only come from reading map 11
        // again.
        click(MouseEvent.BUTTON1, 25, 25);
        key(KeyEvent.VK_DOWN);
        assertEquals(7, grid[0][0], "map 11 loaded again");

        goToLevel(1);
        key(KeyEvent.VK_DOWN);
        assertEquals(1, Driver.<Integer>field(editor, "level"), "never below 1");
    }
}
