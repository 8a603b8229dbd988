/*
 * Loads eleven tile images into a lookup table, then reads a 20-row by 32-column grid of tile
 * indices from a text resource and paints it over a full-screen background. The constructor fills
 * the tile table and the background, and loadMap fills the grid; until loadMap succeeds, every
 * grid cell holds index 0. draw paints the background first so the tiles land on top of it.
 */
import java.awt.Graphics2D;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class TileManager {

	Tile[] tile;
	int mapTileNum[][];

	private Image backroundImage;

	public TileManager() {

		tile = new Tile[11];
		// Indexed as row first, then column, matching the loops in loadMap and draw.
		mapTileNum = new int[20][32];

		getTileImage();

		try {
			backroundImage = ImageIO.read(getClass().getResourceAsStream("maps/background.png"));
		} catch (IOException e) {
			System.out.println("image not found");
			e.printStackTrace();
		}
	}

	// loading the tile images into the array so its easier to just call them
	public void getTileImage() {

	    try {
	        tile[0] = new Tile(ImageIO.read(getClass().getResourceAsStream("tiles/tile_0001.png")), false, false);
	        tile[1] = new Tile(ImageIO.read(getClass().getResourceAsStream("tiles/tile_0007.png")), true, true);
	        tile[2] = new Tile(ImageIO.read(getClass().getResourceAsStream("tiles/tile_0006.png")), true, true);
	        tile[3] = new Tile(ImageIO.read(getClass().getResourceAsStream("tiles/tile_0008.png")), true, true);
	        tile[4] = new Tile(ImageIO.read(getClass().getResourceAsStream("tiles/tile_0009.png")), true, true);
	        tile[5] = new Tile(ImageIO.read(getClass().getResourceAsStream("tiles/tile_00010.png")), true, true);
	        tile[6] = new Tile(ImageIO.read(getClass().getResourceAsStream("tiles/tile_00011.png")), true, true);
	        tile[7] = new Tile(ImageIO.read(getClass().getResourceAsStream("tiles/tile_0003.png")), true, true);
	        tile[8] = new Tile(ImageIO.read(getClass().getResourceAsStream("tiles/tile_0004.png")), true, true);
	        // Uses the same image as index 1 but different flags, so the two cells look alike yet
	        // behave differently.
	        tile[9] = new Tile(ImageIO.read(getClass().getResourceAsStream("tiles/tile_0007.png")), false, true);
	        // hidden tile, only drawn in the level editor
	        tile[10] = new Tile(ImageIO.read(getClass().getResourceAsStream("tiles/tile_0005.png")), true, false);

	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	
	public void loadMap(String filePath) {
	    InputStream is = getClass().getResourceAsStream(filePath);
	    // A missing resource returns early and leaves the previous grid untouched.
	    if (is == null) {
	    	System.out.println("Map not found: "+filePath);
	        return;
	    }

	    Scanner scanner = new Scanner(is);
	    for (int row = 0; row < 20; row++) {
	        for (int col = 0; col < 32; col++) {
	            // A short file fills the remaining cells with 0. A non-integer token is never
	            // consumed, so every cell after it also becomes 0.
	            if (scanner.hasNextInt()) {
	                mapTileNum[row][col] = scanner.nextInt();
	            } else {
	                mapTileNum[row][col] = 0;
	            }
	        }
	    }
	    scanner.close();
	    
	    System.out.println(filePath + " loaded");
	}


	  // put the map in its place
    public void draw(Graphics2D g2, Boolean levelEditor, int GAME_WIDTH, int GAME_HEIGHT, int tileSize) {
        g2.drawImage(backroundImage, 0, 0, GAME_WIDTH, GAME_HEIGHT, null);

        for (int row = 0; row < 20; row++) {
            for (int col = 0; col < 32; col++) {
                int tileNum = mapTileNum[row][col];
                // Indices of 11 or more, and slots left null because an image failed to load, are
                // skipped.
                if (tileNum < tile.length && tile[tileNum] != null) {
                    Tile t = tile[tileNum];
                    // For example, column 3 with a tileSize of 32 gives x = 96.
                    int x = col * tileSize;
                    int y = row * tileSize;
                    if (t.visible || (levelEditor && (tileNum ==10))) {
                        g2.drawImage(t.image, x, y, tileSize, tileSize, null);
                    }
                }
            }
        }
    }
    
	public Tile[] getTile() {
		return tile;
	}
	
}
