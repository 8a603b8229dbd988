import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A level editor for the platformer's tile maps
 */

public class LevelEditor extends Canvas implements MouseListener, MouseMotionListener { // game window this game object is
                                                                                       // drawn inside
    private BufferStrategy strategy; // take advantage of accelerated graphics
    private int tileSize = 50; // how many pixels in each tile
    private int maxScreenCol = 32; // how many columns (x)
    private int maxScreenRow = 20; // how many rows (y)

    /**
     * 32 columns of 50 px give 1600 px, and 20 rows give 1000 px.
     */
    final int gameWidth = maxScreenCol * tileSize; // how many pixels wide
    final int gameHeight = maxScreenRow * tileSize; // how many pixels high

    private TileManager manager = new TileManager();

    /** True if mouse button was clicked */
    private boolean clicked = false;

    private int level = 1;

    /**
     * This constructor never returns, because gameLoop runs forever on the calling thread while
     * input arrives on the AWT event thread.
     */
    public LevelEditor() {
        // create a frame to contain game
        JFrame container = new JFrame("Level Editor");

        // get hold the content of the frame and set up the resolution of the game
        JPanel panel = (JPanel) container.getContentPane();
        // The panel and the canvas both use the grid size, so pack() fits the window exactly to
        // the tile grid.
        panel.setPreferredSize(new Dimension(gameWidth, gameHeight));
        panel.setLayout(null);

        // setup our canvas size and put it into the content of the frame
        setBounds(0, 0, gameWidth, gameHeight); // how many pixels wide
        panel.add(this);

        // Tell AWT not to bother repainting our canvas since we're
        // going to do that our self in accelerated mode
        setIgnoreRepaint(true);

        // finally make the window visible
        container.pack();
        container.setResizable(false);
        container.setVisible(true);

        // add a listener to respond to the user closing the window. If they
        // do we'd like to exit the game
        container.addWindowListener(new WindowAdapter() { // make a window listener to catch when we shut down the
                                                          // container
            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });

        // add a key input system (defined below) to our canvas so we can respond to
        // key pressed
        addKeyListener(new KeyInputHandler()); // add listener to canvas

        // Keyboard events reach KeyInputHandler only while the canvas has focus.
        requestFocus(); // Tell AWT that we want the keyboard input to go to us for our keyboard
                        // controler aka game window

        addMouseListener(this); // listen for clicks

        addMouseMotionListener(this); // listen for the mouse moving

        // create the buffering strategy which will allow AWT
        // to manage our accelerated graphics
        createBufferStrategy(2);
        // The strategy is created after the frame is shown because a canvas must be displayable
        // before it can get a buffer strategy.
        strategy = getBufferStrategy();

        // all done, start the game (begin the game loop)
        gameLoop();
    }

    /**
     * Each row is written on its own line, with every tile number followed by a space. Level 1
     * maps to map_01.txt and level 10 to map_010.txt. FileWriter replaces any existing content.
     */
    public void writeToFile(int level) {
        try (FileWriter myWriter = new FileWriter("src/maps/map_0" + level + ".txt")) {
            for (int row = 0; row < manager.mapTileNum.length; row++) {
                for (int col = 0; col < manager.mapTileNum[row].length; col++) {
                    myWriter.write(manager.mapTileNum[row][col] + " ");
                }
                myWriter.write(System.lineSeparator());
            }
            System.out.println("Successfully wrote to the file: src/maps/map_0" + level + ".txt");
        } catch (IOException e) {
            System.out.println("An error occurred while writing to the file.");
            e.printStackTrace();
        }
    }

    /**
     * An existing file is left untouched and is only reported.
     */
    public void createFile(int level) {
        try {
            File mapFile = new File("src/maps/map_0" + level + ".txt");
            if (mapFile.createNewFile()) {
                System.out.println("File created: " + mapFile.getName());
            } else {
                System.out.println("File already exists: " + mapFile.getName());
            }
        } catch (IOException e) {
            System.out.println("An error occurred while creating the file.");
            e.printStackTrace();
        }
    }

    private void drawGrid(Graphics2D g) {
        g.setColor(Color.BLACK);
        // The <= bounds draw both outer borders, giving 33 vertical and 21 horizontal lines.
        for (int col = 0; col <= maxScreenCol; col++) {
            int x = col * tileSize;
            g.drawLine(x, 0, x, gameHeight);
        }
        for (int row = 0; row <= maxScreenRow; row++) {
            int y = row * tileSize;
            g.drawLine(0, y, gameWidth, y);
        }
    }

    public void gameLoop() {
        // The editor always starts on map 1, which matches the initial level value.
        manager.loadMap("src/maps/map_01.txt");
        while (true) {
            // get hold the graphics context for the accelerated
            // surface and blank it out
            Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
            g.fillRect(0, 0, gameWidth, gameHeight);

            // draw the tile map
            manager.draw(g, true, gameWidth, gameHeight, tileSize);
            drawGrid(g);
            g.dispose();

            // finally, we've completed drawing so clear up the graphics
            // and flip the buffer over
            strategy.show();

            // pause a bit so that we don't hog the CPU time
            try {
                // A 6 ms pause between frames keeps the loop from spinning flat out.
                Thread.sleep(6);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        clicked = false;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The clicked flag allows a single edit per press until mouseReleased clears it.
        if (!clicked) {
            clicked = true;
            int x = e.getX() / tileSize; // the column clicked on
            int y = e.getY() / tileSize; // the row clicked on
            if (x < maxScreenCol && y < maxScreenRow) {
                // Tile numbers wrap around. With 5 tiles, a left click on 4 gives 0, and a right
                // click on 0 gives (0 - 1 + 5) % 5 = 4.
                int totalTiles = manager.getTile().length; // the total number of tiles available

                // Check which mouse button was clicked
                if (SwingUtilities.isLeftMouseButton(e)) {
                    // Left click: go to the next tile
                    manager.mapTileNum[y][x] = (manager.mapTileNum[y][x] + 1) % totalTiles;
                } else if (SwingUtilities.isRightMouseButton(e)) {
                    // Right click: go to the previous tile
                    manager.mapTileNum[y][x] = (manager.mapTileNum[y][x] - 1 + totalTiles) % totalTiles;
                }
            }
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    private class KeyInputHandler extends KeyAdapter {
        @Override
        public void keyReleased(KeyEvent e) {
            // Actions fire on key release. S creates the file if needed, then saves the current
            // level.
            if (e.getKeyCode() == KeyEvent.VK_S) {
                createFile(level);
                writeToFile(level);
            }
            if (e.getKeyCode() == KeyEvent.VK_UP) {
                level++;
                manager.loadMap("src/maps/map_0" + level + ".txt");
            }
            if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                // The level never drops below 1, while UP has no upper limit.
                if (level > 1) {
                    level--;
                    manager.loadMap("src/maps/map_0" + level + ".txt");
                }
            }
        }
    }

    public static void main(String[] args) {
        new LevelEditor();
    }
}
