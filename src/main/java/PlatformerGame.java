/*
 * Runs a ten-level platformer on a double-buffered canvas. The constructor builds the window and
 * loads images, then stays inside a loop that picks one screen per frame (instructions, menu,
 * death animation, play or death screen) from a few flags. Key handlers on the AWT event thread
 * set those flags and the arrow-key booleans, and the loop turns them into player velocities after
 * each frame is shown. During play, each entity is drawn and moved, spikes are tested against the
 * player, and map tiles snap the player onto floors, stop it at walls and ceilings, or load the
 * next level at a door. A death switches back to waiting, and a typed key rebuilds the current
 * level while the death count carries over.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class PlatformerGame extends Canvas {

    private static final long serialVersionUID = 1L;
    private BufferStrategy strategy;
    /**
     * Written by the loop thread when the player dies and by the key handler when a game starts;
     * while true, keyPressed and keyReleased ignore input and the loop shows a menu, animation or
     * death screen instead of play.
     */
    private volatile boolean waitingForKeyPress = true;
    private boolean leftPressed = false;
    private boolean rightPressed = false;
    private boolean upPressed = false;
    /**
     * Public because PlayerEntity.checkTileCollision also writes falling and grounded; grounded
     * gates jumping and falling gates gravity in handlePlayerMovement.
     */
    public boolean falling = false;
    public boolean grounded = false;
    /**
     * moveSpeed and jumpForce are set directly as velocities, while gravity is added in proportion
     * to elapsed seconds.
     */
    private double moveSpeed = 300;
    private double jumpForce = 500;
    private double gravity = 2000;
    private boolean gameRunning = true;
    /**
     * Keeps the menu, rather than the death screen, as the waiting screen until the first game
     * starts.
     */
    private boolean firstStart = true;
    private boolean isInstructionsScreen = false;
    
    /**
     * Shared with checkTileCollisions, which reads its mapTileNum grid and its tile table.
     */
    public TileManager manager = new TileManager();
    /**
     * Holds every object of the current level, with the player first; createNewLevel rebuilds it.
     */
    private ArrayList<Entity> entities = new ArrayList<Entity>();
    /**
     * Replaced by a freshly positioned player each time a level is built.
     */
    private PlayerEntity player = new PlayerEntity(this, "sprites/player.png", 0, 0);
    /**
     * 1024 × 640 at 32 px per tile gives the 32 × 20 grid that checkTileCollisions walks.
     */
    private final int GAME_WIDTH = 1024;
    private final int GAME_HEIGHT = 640;
    /**
     * Runs from 1 to 10; a death leaves it unchanged, so a restart rebuilds the same level.
     */
    public int mapLevel = 1;

    private Image menuImage;
    private Image deathScreenImage;
    private Image winScreenImage;
    private Image instructionsImage;

    /**
     * Counts deaths over the whole run; nothing resets it.
     */
    private int deathCount = 0;
    private boolean isDead = false; 

    private Image[] deathAnimationFrames;
    /**
     * Index into deathAnimationFrames; it reaches the array length when the animation ends.
     */
    private int currentDeathFrame = 0;
    /**
     * Time at which the current animation frame began.
     */
    private long deathAnimationStartTime;
    private boolean playingDeathAnimation = false;
    private final int DEATH_ANIMATION_FRAME_DURATION = 100; // milliseconds per frame

    public PlatformerGame() {
        JFrame container = new JFrame("DataCry");
        
        JPanel panel = (JPanel) container.getContentPane();
        panel.setPreferredSize(new Dimension(GAME_WIDTH, GAME_HEIGHT));
        // With no layout manager, the setBounds call below alone fixes the canvas position and
        // size.
        panel.setLayout(null);
        
        // The canvas fills the content panel exactly, so pack sizes the window around a 1024 × 640
        // drawing area.
        setBounds(0, 0, GAME_WIDTH, GAME_HEIGHT);
        panel.add(this);
        
        // The loop paints every frame through the buffer strategy, so system repaint requests are
        // ignored.
        setIgnoreRepaint(true);
        container.pack();
        container.setResizable(false);
        container.setVisible(true);
        
        // Closing the window must end the process, because the loop keeps running on the main
        // thread.
        container.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        
        addKeyListener(new KeyInputHandler());
        
        // Keys reach the handler only while the canvas has focus.
        requestFocus();
        
        // The frame must already be visible, since Canvas.createBufferStrategy throws
        // IllegalStateException on a component that is not displayable; two buffers let each frame
        // be drawn off screen and then shown at once.
        createBufferStrategy(2);
        strategy = getBufferStrategy();
        
       
        try {
            // The class has no package, so paths resolve from the classpath root. A missing
            // resource makes getResourceAsStream return null, which ImageIO.read rejects by
            // throwing; the single try means the first failure skips every later load and leaves
            // those images null.
            menuImage = ImageIO.read(getClass().getResourceAsStream("maps/menu.png"));
            deathScreenImage = ImageIO.read(getClass().getResourceAsStream("maps/death.png"));
            winScreenImage = ImageIO.read(getClass().getResourceAsStream("maps/winScreen.png"));
            instructionsImage = ImageIO.read(getClass().getResourceAsStream("maps/instructions.png"));
            
          
            // Twelve frames, each held for just over 100 ms, so a spike death animates for about
            // 1.2 s before the death screen.
            deathAnimationFrames = new Image[] {
                ImageIO.read(getClass().getResourceAsStream("sprites/death1.png")),
                ImageIO.read(getClass().getResourceAsStream("sprites/death2.png")),
                ImageIO.read(getClass().getResourceAsStream("sprites/death3.png")),
                ImageIO.read(getClass().getResourceAsStream("sprites/death4.png")),
                ImageIO.read(getClass().getResourceAsStream("sprites/death5.png")),
                ImageIO.read(getClass().getResourceAsStream("sprites/death6.png")),
                ImageIO.read(getClass().getResourceAsStream("sprites/death7.png")),
                ImageIO.read(getClass().getResourceAsStream("sprites/death8.png")),
                ImageIO.read(getClass().getResourceAsStream("sprites/death9.png")),
                ImageIO.read(getClass().getResourceAsStream("sprites/death10.png")),
                ImageIO.read(getClass().getResourceAsStream("sprites/death11.png")),
                ImageIO.read(getClass().getResourceAsStream("sprites/death12.png"))
            };
        } catch (Exception e) {
            System.out.println("Image not found: " + e.getMessage());
        }
        
        // Never returns while gameRunning is true, so main stays inside new PlatformerGame() for
        // the whole game.
        gameLoop();
    }
    
    /**
     * Records one death and switches to waiting; the isDead guard stops a spike hit and a fall in
     * the same frame from counting twice. A player below the bottom edge (y > 640) skips the
     * animation and goes straight to the death screen, while a spike hit starts the animation from
     * frame 0 at the player's position.
     */
    public void playerDeath() {
        if (!isDead) {
            if (player.getY() > GAME_HEIGHT) {
                // Falling death
                isDead = true;
                waitingForKeyPress = true;
                deathCount++;
                playingDeathAnimation = false;
            } else {
                // Spike death 
                isDead = true;
                waitingForKeyPress = true;
                deathCount++;
                
                // Start the death animation
                currentDeathFrame = 0;
                deathAnimationStartTime = System.currentTimeMillis();
                playingDeathAnimation = true;
            }
        }
    }

    /**
     * Draws onto the same back buffer the current frame uses, so the loop's show() at the end of
     * that frame presents the win image, and then the loop exits.
     */
    public void finishGame () {
    	Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
    	g.drawImage(winScreenImage, 0, 0, GAME_WIDTH, GAME_HEIGHT, null);
    	gameRunning = false;
    }
    
    /**
     * Branch order matters: the instructions screen takes priority, the menu shows only before the
     * first game, and play runs only when no key is awaited. After a spike death, the animation
     * branch runs until its last frame, then the final branch shows the death screen until a key
     * is typed.
     */
    public void gameLoop() {
        long lastLoopTime = System.currentTimeMillis();
        
        while (gameRunning) {
            // Delta is in milliseconds and scales both entity movement and gravity. It is capped
            // at 5 ms, so a slow frame cannot carry a falling player past the landing window.
            long delta = Math.min(System.currentTimeMillis() - lastLoopTime, 5);
            lastLoopTime = System.currentTimeMillis();
            
            Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
            
            if (isInstructionsScreen) {
                g.drawImage(instructionsImage, 0, 0, GAME_WIDTH, GAME_HEIGHT, null);
            } else if (firstStart && waitingForKeyPress) {
                g.drawImage(menuImage, 0, 0, GAME_WIDTH, GAME_HEIGHT, null);
            } else if (waitingForKeyPress && playingDeathAnimation) {

                g.drawImage(deathAnimationFrames[currentDeathFrame], 
                           (int) player.getX() - 15,  // Offset the animation around the player
                           (int) player.getY() - 20, 
                           null);
                
                // Frames advance on wall-clock time, not delta. Once currentDeathFrame reaches 12,
                // the flag drops and the loop moves to the death-screen branch, so the
                // out-of-range index is not used until playerDeath resets it.
                if (System.currentTimeMillis() - deathAnimationStartTime > DEATH_ANIMATION_FRAME_DURATION) {
                    deathAnimationStartTime = System.currentTimeMillis();
                    currentDeathFrame++;
                    
                    if (currentDeathFrame >= deathAnimationFrames.length) {
                        playingDeathAnimation = false;
                    }
                }
            } else if (!waitingForKeyPress) {
                // The map is drawn first so that entities paint over it.
                manager.draw(g, false, GAME_WIDTH, GAME_HEIGHT, 32);
                
                // Iterates over a copy, so changes to entities during the pass cannot disturb it.
                // Each entity is drawn before it moves, so the picture lags movement by one frame;
                // the player, being first, has already moved when the spikes test for overlap.
                for(Entity entity: new ArrayList<>(entities)) {
                    entity.draw(g);
                    
                    entity.move(delta);
                    
                    // Still, troll and hidden spikes kill on plain rectangle overlap with the
                    // player, and break skips the remaining entities for this frame.
                    if ((entity instanceof StillSpike || entity instanceof TrollSpike || entity instanceof HiddenSpike) && objectCollision(entity)) {
                        playerDeath();
                        break; 
                    }
                    // Trailing spikes use their own playerCollision test instead of
                    // objectCollision.
                    if (!isDead && entity instanceof TrailingSpike) {
                        ((TrailingSpike)entity).activateSpike(player, delta);
                        entity.draw(g);
                        
                        if (((TrailingSpike)entity).playerCollision(player)) {
                            playerDeath();
                        }
                    }
                    else if(entity instanceof TrollSpike) { 
                    	((TrollSpike)entity).activateSpike(player, delta);
                    	entity.draw(g);	
                    } else if(entity instanceof HiddenSpike) { 
                    	((HiddenSpike)entity).makeVisible(player);
                    }
                }
                
                // Catches falls: y > 640 means the player has left the bottom of the screen.
                if (!isDead && player.getY() > GAME_HEIGHT) {
                    playerDeath();
                }
                
                // Drawn after the entities so the counter sits on top.
                g.setColor(Color.red);
                g.setFont(new Font("Arial", Font.BOLD, 20));
                g.drawString("Deaths: " + deathCount, 10, 30);

        		// Runs after every move, so tiles correct this frame's final position; a door here
        		// may rebuild the level mid-frame.
        		checkTileCollisions();        
            } else if (isDead && !playingDeathAnimation) {
                g.drawImage(deathScreenImage, 0, 0, GAME_WIDTH, GAME_HEIGHT, null);
            }
            
            g.dispose();
            strategy.show();
            
            // Velocities are set after drawing, so input and gravity take effect on the next
            // frame's move(delta). While the instructions show, play pauses and they stay as
            // they are.
            if (!isInstructionsScreen) {
                handlePlayerMovement(delta);
            }
        }
    }
    
    /**
     * Rectangle.intersects counts only overlap with positive area, so touching edges are not a
     * hit.
     */
    public boolean objectCollision(Entity entity) {
    	return player.getBounds().intersects(entity.getBounds());
    	
    }
    
    /**
     * Loads the map for mapLevel and replaces every entity with a fresh player and that level's
     * spikes; a level outside 1–10 matches no case and changes nothing. Every case adds the player
     * first.
     */
    public void createNewLevel() {
    	// The animated spikes share this frame list; trap1 appears twice, so StillSpike shows it
    	// for two animation steps in a row.
    	String flickerFrames[] = {"sprites/trap1.png", "sprites/trap1.png", "sprites/trap2.png", "sprites/trap3.png", "sprites/trap4.png", "sprites/trap5.png", "sprites/trap7.png", "sprites/trap8.png", "sprites/trap9.png", "sprites/trap10.png", "sprites/trap11.png"};
    	switch(mapLevel) {
    	case 1: 
    		manager.loadMap("maps2/map_01.txt");		
    		entities.clear();
            // Every level builds a new PlayerEntity, which also resets its velocity and facing.
            player = new PlayerEntity(this, "sprites/player.png", 100, 450);
            entities.add(player);
    		entities.add(new StillSpike(this, flickerFrames, 354, 499)); 
    		entities.add(new StillSpike(this, flickerFrames,  700, 499));
    		break;
    	case 2: 
    		// The file name comes from the level number: level 2 gives maps2/map_02.txt and level
    		// 10 gives maps2/map_010.txt.
    		manager.loadMap("maps2/map_0" + mapLevel + ".txt");
    		entities.clear();
    		player = new PlayerEntity(this, "sprites/player.png", 100, 450);
            entities.add(player);
            entities.add(new StillSpike(this, flickerFrames, 300, 499)); 
    		entities.add(new StillSpike(this, flickerFrames,  500, 499));
    		entities.add(new TrollSpike(this, flickerFrames, 700, 499, -135, -5, false)); 
    		break;
    	case 3:
    		manager.loadMap("maps2/map_0" + mapLevel + ".txt");
    		entities.clear();
    		player = new PlayerEntity(this, "sprites/player.png", 20, 450);
            entities.add(player);
            entities.add(new TrailingSpike(this, "sprites/trap7.png", 1000, 499, 500, false));
            entities.add(new StillSpike(this, flickerFrames, 200, 499));
    		break;
    	case 4:
    		manager.loadMap("maps2/map_0" + mapLevel + ".txt");
    		entities.clear();
    		player = new PlayerEntity(this, "sprites/player.png", 20, 450);
            entities.add(player);
            entities.add(new TrailingSpike(this, "sprites/trap7.png", 0, 499, GAME_WIDTH-624, true));
            entities.add(new HiddenSpike(this, flickerFrames, 300, 499, -40));
    		break;
    	case 5: 
    		manager.loadMap("maps2/map_0" + mapLevel + ".txt");
    		entities.clear();
    		player = new PlayerEntity(this, "sprites/player.png", 20, 450);
            entities.add(player);
         
    		// This level has no entities besides the player.
    		break;
    	case 6:
    		manager.loadMap("maps2/map_0" + mapLevel + ".txt");
    		entities.clear();
    		player = new PlayerEntity(this, "sprites/player.png", 20, 450);
            entities.add(player);
            entities.add(new StillSpike(this, flickerFrames, 192, 368));
            entities.add(new StillSpike(this, flickerFrames, 224, 368));
            entities.add(new StillSpike(this, flickerFrames, 257, 368)); 
            entities.add(new StillSpike(this, flickerFrames, 609, 560)); 
            entities.add(new StillSpike(this, flickerFrames, 575, 336)); 
            entities.add(new HiddenSpike(this, flickerFrames, 192, 148, -50));
    		break;
    	case 7:
    		manager.loadMap("maps2/map_0" + mapLevel + ".txt");
    		entities.clear();
    		player = new PlayerEntity(this, "sprites/player.png", 900, 490);
            entities.add(player);
            entities.add(new StillSpike(this, flickerFrames, 543, 497));
            entities.add(new StillSpike(this, flickerFrames, 288, 497));
            entities.add(new TrailingSpike(this, "sprites/trap7.png", 64, 306, 375, true));
            entities.add(new HiddenSpike(this, flickerFrames, 192, 306, -50));
            entities.add(new HiddenSpike(this, flickerFrames, 400, 306, -50));
            entities.add(new HiddenSpike(this, flickerFrames, 792, 306, -50));
    		break;
    	case 8:
    		manager.loadMap("maps2/map_0" + mapLevel + ".txt");
    		entities.clear();
    		player = new PlayerEntity(this, "sprites/player.png", 50, 490);
            entities.add(player);
            entities.add(new StillSpike(this, flickerFrames, 256, 400));
            entities.add(new TrollSpike(this, flickerFrames, 480, 560, 0, 2.1, false));
            entities.add(new TrollSpike(this, flickerFrames, 660, 560, -50, -2.1, true));
            entities.add(new HiddenSpike(this, flickerFrames, 300, 275, -50));
            entities.add(new HiddenSpike(this, flickerFrames, 670, 145, -50));
            entities.add(new TrailingSpike(this, "sprites/trap7.png", 480, 145, 530, true));
    		break;
    	case 9:
    		manager.loadMap("maps2/map_0" + mapLevel + ".txt");
    		entities.clear();
    		player = new PlayerEntity(this, "sprites/player.png", 20, 490);
            entities.add(player);
            entities.add(new StillSpike(this, flickerFrames, 160, 400));
            entities.add(new StillSpike(this, flickerFrames, 610, 400));
            entities.add(new StillSpike(this, flickerFrames, 100, 530));
            entities.add(new TrollSpike(this, flickerFrames, 300, 530, 0, 2.1, false));
            entities.add(new TrollSpike(this, flickerFrames, 500, 530, -50, -2.1, true));
            entities.add(new TrollSpike(this, flickerFrames, 700, 530, -50, -2.1, true));
            entities.add(new HiddenSpike(this, flickerFrames, 368, 275, -27));
            entities.add(new HiddenSpike(this, flickerFrames, 142, 275, -27));
            entities.add(new HiddenSpike(this, flickerFrames, 592, 275, -27));
            entities.add(new TrailingSpike(this, "sprites/trap7.png", 800, 145, 530, true));            
    		break;
    	case 10:
    		manager.loadMap("maps2/map_0" + mapLevel + ".txt");
    		entities.clear();
    		player = new PlayerEntity(this, "sprites/player.png", 70, 490);
            entities.add(player);
            entities.add(new StillSpike(this, flickerFrames, 383, 561));
            entities.add(new TrollSpike(this, flickerFrames, 287, 561, -30, -1, true));
            entities.add(new TrollSpike(this, flickerFrames, 480, 561, -30, -1, true));
            entities.add(new StillSpike(this, flickerFrames, 671, 561));
            entities.add(new TrollSpike(this, flickerFrames, 767, 561, -30, -1, true));
            entities.add(new TrollSpike(this, flickerFrames, 863, 561, -30, -1, true));          
            entities.add(new StillSpike(this, flickerFrames, 736, 370)); 
            entities.add(new StillSpike(this, flickerFrames, 570, 113));
            entities.add(new StillSpike(this, flickerFrames, 603, 113));
            entities.add(new StillSpike(this, flickerFrames, 850, 113));
            entities.add(new TrollSpike(this, flickerFrames, 160, 240, -30, -1, true));
            entities.add(new TrailingSpike(this, "sprites/trap7.png", 703, 240, 577, false));	
    	}
    }
    
    /**
     * Tests the player's bounds, taken once at the start, against every non-null tile of the 32 ×
     * 20 grid. A door tile ends the scan at once; for solid tiles, 5 px windows decide whether an
     * overlap counts as a landing, a ceiling hit or a side contact. If no tile landed the player,
     * it is marked falling, so the next handlePlayerMovement applies gravity.
     */
    private void checkTileCollisions() {
        Rectangle playerBounds = player.getBounds();
        int tileSize = 32;
        boolean onPlatform = false;
        
        // The loop bounds are fixed at 20 rows and 32 columns, so mapTileNum must be at least that
        // large.
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 32; x++) {
                int tileNum = manager.mapTileNum[y][x];
                // Tile numbers index manager.tile; a null entry is empty space and is skipped.
                Tile tile = manager.tile[tileNum];
                
                if (tile != null) {
                    int tileX = x * tileSize;
                    int tileY = y * tileSize;
                    
                    Rectangle tileBounds = new Rectangle(tileX, tileY, tileSize, tileSize);
                    
                    if (playerBounds.intersects(tileBounds)) {
                        // Doors are checked before the collision flag, so touching any door tile
                        // changes the level and returns without updating falling or grounded.
                        if (isDoorTile(tileNum)) {
                            handleDoorTileCollision();
                            return;
                        }
                        
                        if (tile.collision) {
                            // Landing needs downward motion and a bottom no more than 5 px below
                            // the tile top. With a 32 px tall player and a tile at y = 480, any y
                            // up to 453 lands and is snapped to 448.
                            if (player.getVerticalMovement() > 0 && 
                                player.getY() + playerBounds.height <= tileY + 5) {
                                player.setVerticalMovement(0);
                                player.setY(tileY - playerBounds.height);
                                onPlatform = true;
                                grounded = true;
                                falling = false;
                            } else if (player.getVerticalMovement() < 0 && 
                                      playerBounds.y >= tileBounds.y) {
                                player.setVerticalMovement(0);
                            }
                            
                            // Side checks use the bounds from the start of the scan, not the
                            // position after a landing snap above. Moving right with the right
                            // edge at most 5 px past the tile's left edge pushes the player back
                            // flush; moving left mirrors this against the tile's right edge.
                            if (player.getHorizontalMovement() > 0 && 
                                playerBounds.x + playerBounds.width <= tileBounds.x + 5) {
                                player.setHorizontalMovement(0);
                                player.setX(tileBounds.x - playerBounds.width);
                            } else if (player.getHorizontalMovement() < 0 && 
                                      playerBounds.x >= tileBounds.x + tileBounds.width - 5) {
                                player.setHorizontalMovement(0);
                                player.setX(tileBounds.x + tileBounds.width);
                            }
                        }
                    }
                }
            }
        }
        
        // When the player's bottom sits exactly on a tile top, no tile intersects, so it also ends
        // up here and gets gravity again until it sinks back into the tile and lands.
        if (!onPlatform) {
            falling = true;
            grounded = false;
        }
    }

    /**
     * Tile numbers 8 and 9 act as level exits.
     */
    private boolean isDoorTile(int tileNum) {
        return tileNum == 8 || tileNum == 9;
    }
    
    /**
     * The door on level 10 ends the game; any earlier door advances mapLevel and rebuilds, keeping
     * the death count.
     */
    private void handleDoorTileCollision() {
        if (mapLevel == 10) {
            finishGame();
        } else {
            mapLevel++;
            createNewLevel();
        }
    }
    
    /**
     * Horizontal speed is rebuilt from zero each frame and stays zero unless exactly one of left
     * and right is held, so holding both stands still and facing is kept. A jump needs grounded
     * and marks the player falling, so gravity starts pulling in the same call.
     */
    private void handlePlayerMovement(long delta) {
        player.setHorizontalMovement(0);
        
        if (leftPressed && !rightPressed) {
            player.setHorizontalMovement(-moveSpeed);
            player.setFacingDirection(false); 
        } 
        else if (rightPressed && !leftPressed) {
            player.setHorizontalMovement(moveSpeed);
            player.setFacingDirection(true); 
        }

        if (upPressed && grounded) {
            player.setVerticalMovement(-jumpForce);
            grounded = false;
            falling = true;
        }
        
        if (falling) {
            // Delta is converted to seconds. A 5 ms frame adds 2000 × 0.005 = 10 px/s of downward
            // speed.
            player.setVerticalMovement(player.getVerticalMovement() + gravity * (delta / 1000.0));
        }
    }
    
    /**
     * Runs from keyTyped on the event thread. Held keys are cleared because keyReleased ignores
     * input while waiting, so a key let go on the death screen would otherwise stay pressed. The
     * level is rebuilt while the loop is still on a waiting screen, and only then is play
     * released.
     */
    private void startGame() {
        entities.clear();
        leftPressed = false;
        rightPressed = false;
        upPressed = false;
       
        createNewLevel();
        firstStart = false;
        waitingForKeyPress = false;
        isDead = false;
        playingDeathAnimation = false;
    }
    
    /**
     * Arrow presses and releases only set booleans that handlePlayerMovement reads; while waiting,
     * keyPressed and keyReleased ignore all input.
     */
    private class KeyInputHandler extends KeyAdapter {
        public void keyPressed(KeyEvent e) {
            if (waitingForKeyPress) return;
            
            if (e.getKeyCode() == KeyEvent.VK_UP) {
                upPressed = true;
            }
            if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                leftPressed = true;
            }
            
            if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                rightPressed = true;
            }
            
            if (e.getKeyCode() == KeyEvent.VK_I) {
                isInstructionsScreen = true;
            }
            
            if (e.getKeyCode() == KeyEvent.VK_B) {
                isInstructionsScreen = false;
            }
        }
        
        public void keyReleased(KeyEvent e) {
            if (waitingForKeyPress) return;
            
            if (e.getKeyCode() == KeyEvent.VK_UP) {
                upPressed = false;
            }
            
            if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                leftPressed = false;
            }
            
            if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                rightPressed = false;
            }
        }
    
        /**
         * keyTyped fires only for keys that produce a character, so arrow keys cannot start a
         * game, but any character key does, from the menu or the death screen. The Escape
         * character (27) exits, even while waiting, after startGame has already run.
         */
        public void keyTyped(KeyEvent e) {
            if (waitingForKeyPress) {
                startGame();
            }
            
            if (e.getKeyChar() == 27) {
                System.exit(0);
            }
        }
    }
    
    public static void main(String[] args) {
        new PlatformerGame();
    }
}
