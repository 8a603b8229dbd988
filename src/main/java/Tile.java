/*
 * Pairs a tile image with collision and visibility flags; tile checks block movement on collision.
 */
import java.awt.image.BufferedImage;

class Tile {
	BufferedImage image;

	boolean collision;
	boolean visible;
	
	public Tile(BufferedImage image, boolean collision, boolean visible) {
		this.image = image;
		this.collision = collision;
		this.visible = visible;
	}
}
