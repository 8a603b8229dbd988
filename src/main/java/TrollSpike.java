import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class TrollSpike extends Entity{

	private double targetX;
	private boolean move, moved;
	private int moveSpeed = 700;
	private boolean forward;
	private int tolerance; 
	
	private BufferedImage[] frames;
    private int currentFrame = 0;
    private int frameDelay = 180;
    private int frameCounter = 0;
	
	public TrollSpike(PlatformerGame g, String[] spritePaths, double x, double y, int tolerance, double numTilesMove, boolean forward) {
		super(g, spritePaths[0], x, y);
		//tolerance = offset from the spike's x used as the detection point
		//numTilesmove = how far the spike moves (in tiles of 32)
		targetX = x + numTilesMove*32;
		moved = false;
		this.forward = forward;
		this.tolerance = tolerance;
		//sprite frames
        frames = new BufferedImage[spritePaths.length];
        for (int i = 0; i < spritePaths.length; i++) {
            try {
                frames[i] = ImageIO.read(getClass().getResourceAsStream(spritePaths[i]));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}
	
	@Override
	public void draw(Graphics g) {
        g.drawImage(image, (int) x, (int) y, null);
        
        frameCounter++;

        if (frameCounter >= frameDelay) {
            frameCounter = 0;
            // Frames advance every 180 draw calls, so animation speed follows the frame rate.
            currentFrame = (currentFrame + 1) % frames.length;
        }
        
        g.drawImage(frames[currentFrame], (int) x, (int) y, null);
    }

	
	// pretty easy im just like checking hey is the player crossing this point if they are then try to move
	public void activateSpike(PlayerEntity player, long delta) {
		if (player.x >= x+tolerance && player.y <= y) {
			move = true;		
		}
		if (move && !moved) {
            // For example, a delta of 5 ms moves 700 * 5 / 1000 = 3.5 pixels.
            double distanceToMove = (moveSpeed * delta) / 1000.0; // calculate how much to move based on time since last update
            if(forward) {
            	x = Math.min(x + distanceToMove, targetX); // cap the movement at the target position
            } else {
            	x = Math.max(x - distanceToMove, targetX); 
            }
            

            // Exact equality is reached because min and max clamp onto targetX. After that,
            // moved keeps the spike still for good.
            if (x == targetX) {
                moved = true;
                move = false;
            }
        }
	}
	
}
