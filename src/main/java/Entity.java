import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Anything in the game that has a sprite and a position, and moves at a speed */
public abstract class Entity {
    /** Position in pixels */
    protected double x;
    protected double y;
    /** Speeds in pixels per second */
    protected double dx;
    protected double dy;
    protected Image image;

    public Entity(PlatformerGame g, String spritePath, double x, double y) {
        this.x = x;
        this.y = y;
        try {
            image = ImageIO.read(getClass().getResourceAsStream(spritePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public abstract void draw(Graphics g);

    /**
     * @param delta Time since the last move in milliseconds
     */
    public void move(long delta) {
        x += (delta * dx) / 1000;
        y += (delta * dy) / 1000;
    }

    public Rectangle getBounds() {
        return new Rectangle((int) x, (int) y, image.getWidth(null), image.getHeight(null));
    }

    public double getHorizontalMovement() {
        return dx;
    }

    public void setHorizontalMovement(double dx) {
        this.dx = dx;
    }

    public double getVerticalMovement() {
        return dy;
    }

    public void setVerticalMovement(double dy) {
        this.dy = dy;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }
}
