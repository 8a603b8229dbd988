/*
 * Checks TileManager.loadMap on a missing file and on a short one. It also checks that tile 10 is
 * drawn only in editor mode, by rendering the grid onto an in-memory 1024 by 640 image with 32 px
 * tiles and sampling the centre of the top-left tile.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class TileManagerTest {
    private final TileManager manager = new TileManager();

    @Test
    void aMissingMapLeavesTheGridAsItIs() {
        manager.mapTileNum[5][5] = 7;
        // When the file cannot be found, the grid is not cleared, so the 7 set earlier survives.
        manager.loadMap("maps2/map_011.txt");
        assertEquals(7, manager.mapTileNum[5][5]);
    }

    @Test
    void aShortMapFillsTheRestWithZero() {
        manager.mapTileNum[5][5] = 7;
        // The file's numbers fill row 0 from the left, and every cell after them, including
        // [5][5], becomes 0.
        manager.loadMap("short_map.txt");
        assertEquals(1, manager.mapTileNum[0][0]);
        assertEquals(3, manager.mapTileNum[0][2]);
        assertEquals(0, manager.mapTileNum[0][3]);
        assertEquals(0, manager.mapTileNum[5][5]);
    }

    @Test
    void theHiddenTileIsDrawnInTheEditorOnly() {
        manager.mapTileNum[0][0] = 10;
        assertEquals(Driver.colour("maps/background.png").getRGB(), drawn(false));
        assertEquals(Driver.colour("tiles/tile_0005.png").getRGB(), drawn(true));
    }

    private int drawn(boolean levelEditor) {
        BufferedImage image = new BufferedImage(1024, 640, BufferedImage.TYPE_INT_RGB);
        manager.draw((Graphics2D) image.getGraphics(), levelEditor, 1024, 640, 32);
        // (16, 16) is the centre of tile [0][0] at 32 px per tile.
        return image.getRGB(16, 16);
    }
}
