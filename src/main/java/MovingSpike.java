import java.awt.Graphics;

/** A spike that moves left in a straight line once activated */
public class MovingSpike extends Entity {
    /** x position to activate spike movement */
    public int activationX;
    /** Speed of spike */
    private double moveSpeed = -200; // in pixels/ second

    /**
     * Construct our entity that will be controlled by code
     * 
     * @param g               The game in which this entity is being created
     * @param spritePath      The sprite representing this entity
     * @param x               The initial x location of the entity
     * @param y               The initial y location of the entity
     * @param ax              The x location needed to activate moving spike
     */
    public MovingSpike(PlatformerGame g, String spritePath, double x, double y, int ax) {
        // With a negative moveSpeed the spike travels left once activated.
        super(g, spritePath, x, y);

        activationX = ax;
    }

    @Override
    public void draw(Graphics g) {
        g.drawImage(image, (int)this.x, (int)this.y, null);
    }
    
    /** 
     * Check if the player has reached the location required to activate the spike
     * @param playerX The player's x location
     * @param g       Graphics class to draw spike
     * @param delta   Time since last update
     */
    public void activateSpike(double playerX, Graphics g, long delta) {
        // The spike is drawn and moved only during calls where the player is at or past
        // activationX. A call below that point neither draws nor moves it.
        if (playerX >= activationX) {
            draw(g);

            // if player has reached the activation location, set the spike's horizontal speed
            this.setHorizontalMovement(moveSpeed);
            // The distance moved depends on delta, so the spike's speed does not depend on the
            // frame rate.
            this.move(delta);
        }
    }
}
