/*
 * Checks entity movement and three kinds of trap without opening a window. Each trap is built with
 * a null game, and the PlayerEntity is positioned by writing its x and y directly. The test then
 * calls the trap's activation method with a delta in milliseconds and asserts the trap's position
 * or whether it is drawn. drawn renders an entity onto a blank transparent image and reports
 * whether the pixel just inside the entity's top-left corner was painted.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

class EntityTest {
    private static final String[] FRAMES = {"sprites/trap1.png", "sprites/trap2.png"};
    /**
     * JUnit creates a new test instance for each test method, so every test starts with a player
     * at (0, 490) and no speed.
     */
    private final PlayerEntity player = new PlayerEntity(null, "sprites/player.png", 0, 490);

    @Test
    void moveTakesSpeedsInPixelsPerSecondAndDeltaInMilliseconds() {
        player.setHorizontalMovement(300);
        player.setVerticalMovement(-500);
        // 100 ms at 300 px/s moves the player 30 px right, and at -500 px/s moves it 50 px up, so
        // (0, 490) becomes (30, 440); the bounds take their 22 by 22 size from the sprite image.
        player.move(100);
        assertEquals(30, player.getX());
        assertEquals(440, player.getY());
        assertEquals(new Rectangle(30, 440, 22, 22), player.getBounds());
    }

    @Test
    void aTrollSpikeMovesItsTilesOnceThePlayerIsWithinItsToleranceAtOrAboveIt() {
        TrollSpike troll = new TrollSpike(null, FRAMES, 700, 499, -135, -5, false);
        player.x = 564;
        // With the spike at x 700, a player at x 564 leaves it still, and a player at x 600 starts
        // it only when the player's y is not below the spike's.
        troll.activateSpike(player, 100);
        assertEquals(700, troll.x);
        player.x = 600;
        player.y = 520;
        troll.activateSpike(player, 100);
        assertEquals(700, troll.x, "not while the player is below it");

        player.y = 490;
        troll.activateSpike(player, 100);
        // One 100 ms call moves the spike 70 px, from 700 to 630, so it moves at 700 px/s; the
        // later 1000 ms call would carry it much further, but it stops at 540, 160 px or five 32
        // px tiles from its start.
        assertEquals(630, troll.x, 1e-9);
        player.x = 0;
        troll.activateSpike(player, 1000);
        assertEquals(540, troll.x, "five tiles and no further");
        troll.activateSpike(player, 1000);
        assertEquals(540, troll.x);
    }

    @Test
    void aHiddenSpikeShowsOnceThePlayerIsPastItsToleranceAtOrAboveIt() {
        HiddenSpike hidden = new HiddenSpike(null, FRAMES, 300, 499, -40);
        player.x = 259;
        // The spike stays hidden with the player at x 259, and at x 280 one pixel below the
        // spike's y; it shows with the player at x 280 at the spike's own y.
        hidden.makeVisible(player);
        assertFalse(drawn(hidden));
        player.x = 280;
        player.y = 500;
        hidden.makeVisible(player);
        assertFalse(drawn(hidden));
        player.y = 499;
        hidden.makeVisible(player);
        assertTrue(drawn(hidden));
        player.x = 0;
        hidden.makeVisible(player);
        assertTrue(drawn(hidden), "it stays shown");
    }

    @Test
    void aTrailingSpikeStartsPastItsActivationAndLeavesAKillingTrailOfSixteen() {
        TrailingSpike trail = new TrailingSpike(null, "sprites/trap7.png", 1000, 499, 500, false);
        player.x = 499;
        // Starting at x 1000 with activation x 500, the spike stays still for a player at x 499,
        // and for a player at x 500 who is below it.
        trail.activateSpike(player, 100);
        assertEquals(1000, trail.x);
        player.x = 500;
        player.y = 500;
        trail.activateSpike(player, 100);
        assertEquals(1000, trail.x, "not while the player is below it");

        player.y = 490;
        // Twenty 100 ms calls, spaced about 90 ms apart in real time, move the spike 18 px each:
        // 360 px in all, from x 1000 to 640.
        for (int i = 0; i < 20; i++) {
            trail.activateSpike(player, 100);
            Driver.sleep(90);
        }
        assertEquals(1000 - 20 * 18, trail.x, 1e-9);
        List<TrailingSpike> copies = Driver.field(trail, "spikeTrail");
        assertEquals(16, copies.size());
        player.x = 700;
        assertTrue(trail.playerCollision(player), "the copies lie at x 658 ... 928");
        // x 300 lies left of both the spike at 640 and its copies, so no collision is reported.
        player.x = 300;
        assertFalse(trail.playerCollision(player));

        // With the last argument true, the spike moves right instead: a single 100 ms call takes
        // it from 0 to 18 once the player reaches x 400.
        TrailingSpike forward = new TrailingSpike(null, "sprites/trap7.png", 0, 499, 400, true);
        player.x = 400;
        forward.activateSpike(player, 100);
        assertEquals(18, forward.x, 1e-9);
    }

    private static boolean drawn(Entity e) {
        BufferedImage image = new BufferedImage(1024, 640, BufferedImage.TYPE_INT_ARGB);
        e.draw(image.getGraphics());
        // A TYPE_INT_ARGB image starts with every pixel 0, so any painted pixel one pixel inside
        // the sprite reads as non-zero.
        return image.getRGB((int) e.x + 1, (int) e.y + 1) != 0;
    }
}
