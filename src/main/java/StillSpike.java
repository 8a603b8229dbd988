/*
 * Animated spike that loads every frame image up front and, each time it is drawn, steps to the
 * next frame after 120 draw calls, wrapping around, so its speed follows the frame rate rather
 * than time.
 */
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class StillSpike extends Entity {
    private BufferedImage[] frames;
    private int currentFrame = 0;
    /**
     * Counted in draw calls: with 11 frames, a full cycle takes 1320 draws.
     */
    private int frameDelay = 120; 
    private int frameCounter = 0;
    
    public StillSpike(PlatformerGame g, String[] spritePaths, double x, double y) {
        // Needs at least one path; the first also becomes the base sprite.
        super(g, spritePaths[0], x, y);
        frames = new BufferedImage[spritePaths.length];
        
        for (int i = 0; i < spritePaths.length; i++) {
            // A frame whose read throws an IOException is reported, left null and drawn as nothing.
            try {
                frames[i] = ImageIO.read(getClass().getResourceAsStream(spritePaths[i]));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void draw(Graphics g) {
        frameCounter++;
        if (frameCounter >= frameDelay) {
            frameCounter = 0;
            currentFrame = (currentFrame + 1) % frames.length;
        }
        
        g.drawImage(frames[currentFrame], (int) x, (int) y, null);
    }
}
