import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A spike hidden inside a block structure
 */
public class HiddenSpike extends Entity {
    private boolean visible;
    private int tolerance;

    private BufferedImage[] frames; // Array to store animation frames
    private int currentFrame = 0; // Current frame index
    private int frameDelay = 120; // Number of frames to wait before switching frames
    private int frameCounter = 0; // Counter to track frame delay

    /**
     * The first path doubles as the Entity sprite, and every path, the first included, becomes one
     * animation frame in order.
     */
    public HiddenSpike(PlatformerGame g, String[] spritePath, double x, double y, int tolerance) {
        super(g, spritePath[0], x, y);
        this.tolerance = tolerance; // range of x to activate
        visible = false;

        // Load animation frames
        frames = new BufferedImage[spritePath.length];
        for (int i = 0; i < spritePath.length; i++) {
            try {
                frames[i] = ImageIO.read(getClass().getResourceAsStream(spritePath[i]));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void draw(Graphics g) {
        if (visible) {
            frameCounter++;
            // frameDelay counts draw calls made while visible, not elapsed time, so with 120 the
            // frame changes once every 120 visible draws.
            if (frameCounter >= frameDelay) {
                frameCounter = 0;
                currentFrame = (currentFrame + 1) % frames.length; // Move to next frame (loop back to beginning)
            }
            g.drawImage(frames[currentFrame], (int) this.x, (int) this.y, null);
        }
    }

    /**
     * Visibility only ever switches on here. The player must be at least tolerance pixels past the
     * spike's x and at or above its top edge, since screen y grows downward.
     */
    public void makeVisible(PlayerEntity player) {
        // if player has jumped on platform directly before spike
        if (player.x >= this.x + tolerance && player.y <= this.y) {
            visible = true;
        }
    }
}
