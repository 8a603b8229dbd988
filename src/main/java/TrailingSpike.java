import java.awt.Graphics;
import java.util.ArrayList;

public class TrailingSpike extends Entity {

	public int activationX;
	private int moveSpeed = 180;
	private boolean visible;
	private ArrayList<TrailingSpike> spikeTrail = new ArrayList<>();
	private String spritePath;
	private PlatformerGame g;
	private long lastTrailUpdate = 0;
	private boolean forward;

	public TrailingSpike(PlatformerGame g, String spritePath, double x, double y, int activationX, boolean forward) {
		super(g, spritePath, x, y);
		this.activationX = activationX;
		this.spritePath = spritePath;
		this.g = g;
		visible = false;
		this.forward = forward;
	}

	/**
	 * Trail copies are built with this, and they are only drawn and hit-tested.
	 */
	public TrailingSpike(PlatformerGame g, String spritePath, double x, double y) {
		super(g, spritePath, x, y);
		
	}

	// Draw method for the trailing spikes
	@Override
	public void draw(Graphics g) {
		// Only the trail copies are drawn, never the moving spike itself.
		if (visible) {
			for (TrailingSpike spike : spikeTrail) {
				g.drawImage(spike.image, (int) spike.x, (int) spike.y, null);
			}
			return;
		}
	}

	// Method to make the spike move and create its trail
	public void activateSpike(PlayerEntity player, long delta) {
		// The spike activates when the player is past activationX and at or above it. visible is
		// never reset.
		if (player.x >= activationX && player.y <= y) {
			visible = true;
		}

		if (!visible) {
			return;
		}

		// check to see if its time to create a new "Spike" for the trail
		int trailInterval = 85;
		// Wall-clock time leaves a copy every 85 ms regardless of delta.
		if (System.currentTimeMillis() - lastTrailUpdate >= trailInterval) {
			TrailingSpike newSpike = new TrailingSpike(g, spritePath, x, y);
			spikeTrail.add(newSpike);
			lastTrailUpdate = System.currentTimeMillis();

		}

		// if else check to see which way the spike should move (right or left)
		if (forward) {
			setHorizontalMovement(moveSpeed);
			move(delta);
		} else {
			setHorizontalMovement(-moveSpeed);
			move(delta);
		}

		// this limits the amount of trailing "spikes", so theres a max on the map at one time
		if (spikeTrail.size() > 16) {
			spikeTrail.remove(0);
		}

		// The right bound applies in both directions, the left one only when moving backward.
		if (x > 1400) {
			spikeTrail.clear();
			return;
		} else if (!forward && x < -400) {
			spikeTrail.clear();
			return;
		}
	}

	// simple collison detection for the "trailing" spikes
	public boolean playerCollision(PlayerEntity player) {
		for (TrailingSpike spike : spikeTrail) {
			if (player.getBounds().intersects(spike.getBounds())) {
				return true;
			}
		}
		return false;
	}

}
