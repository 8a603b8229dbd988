/*
 * Plays the game end to end through a real window. Each test starts a fresh PlatformerGame on the
 * Driver thread, then starts a level by setting mapLevel and typing a space, and waits until the
 * player rests on the floor. It then drives the game with key presses, moves the player by writing
 * its fields, and checks private state read by reflection along with screen pixels. Because those
 * fields change while the game loop runs on its own thread, values that are still moving are
 * checked through Driver.waitFor rather than read once. stop ends the loop if it is still running,
 * joins the thread and disposes of the window, so the next start finds only its own canvas.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlatformerGameTest {
    private PlatformerGame game;

    @BeforeEach
    void start() {
        game = Driver.start(PlatformerGame::new, PlatformerGame.class);
    }

    @AfterEach
    void stop() throws InterruptedException {
        // The loop can end on its own, as the level ten test shows, so finishGame is called only
        // while the thread is still running.
        if (Driver.thread.isAlive()) {
            game.finishGame();
        }
        Driver.thread.join();
        SwingUtilities.getWindowAncestor(game).dispose();
    }

    private PlayerEntity player() {
        return Driver.field(game, "player");
    }

    private int deaths() {
        return Driver.field(game, "deathCount");
    }

    private boolean dead() {
        return Driver.field(game, "isDead");
    }

    /** Starts the level that mapLevel names and waits until the player stands on its floor. */
    private void play(int level, int floorY) {
        game.mapLevel = level;
        Driver.type(game, ' ');
        standsOn(floorY);
    }

    private void standsOn(int floorY) {
        // Matches the integer part of y, then waits 150 ms and checks again. A player who is only
        // passing that height during a fall, or who has died, therefore fails.
        Driver.waitFor("the player on the floor", () -> (int) player().getY() == floorY);
        Driver.sleep(150);
        assertEquals(floorY, (int) player().getY());
        assertFalse(dead());
    }

    private void placePlayer(double x, double y) {
        player().x = x;
        player().y = y;
    }

    private static int[][] map(String path) {
        // A separate TileManager reads the file, so the game's grid is compared with the file's
        // contents and not with the game's own loading.
        TileManager expected = new TileManager();
        expected.loadMap(path);
        return expected.mapTileNum;
    }

    @Test
    void opensOnTheMenu() {
        JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(game);
        assertEquals(new Dimension(1024, 640), frame.getContentPane().getSize());
        assertFalse(frame.getTitle().isEmpty());
        Driver.waitFor("the menu", () -> Driver.shows(game, 512, 320, Driver.colour("maps/menu.png")));
    }

    @Test
    void aTypedKeyStartsLevelOneWithThePlayerOnItsFloor() {
        boolean[] waitingWhileBuilt = {false};
        // Swaps in a manager that records, at the moment loading begins, whether the game is still
        // waiting for a key press; the test expects the level to be built while that flag is still
        // true.
        game.manager = new TileManager() {
            @Override
            public void loadMap(String filePath) {
                waitingWhileBuilt[0] = Driver.field(game, "waitingForKeyPress");
                super.loadMap(filePath);
            }
        };
        Driver.sleep(500);
        play(1, 490);
        assertTrue(waitingWhileBuilt[0], "the game loop keeps off the level while it is built");
        assertArrayEquals(map("maps2/map_01.txt"), game.manager.mapTileNum);
        List<Entity> entities = Driver.field(game, "entities");
        // Level 1 holds exactly two StillSpike traps, and the player starts at x 100.
        assertEquals(2, entities.stream().filter(e -> e instanceof StillSpike).count());
        assertEquals(100, player().getX());
        BufferedImage screen = Driver.screen(game);
        // (110, 500) lies inside the 22 px player sprite at (100, 490), and (370, 505) lies on a
        // spike.
        assertEquals(Driver.colour("maps/background.png").getRGB(), screen.getRGB(512, 100));
        assertEquals(Driver.colour("sprites/player.png").getRGB(), screen.getRGB(110, 500));
        assertEquals(Driver.colour("sprites/trap1.png").getRGB(), screen.getRGB(370, 505));
        assertTrue(redIn(screen), "Deaths: 0 in the corner");
        assertEquals(0, deaths());
    }

    private static boolean redIn(BufferedImage screen) {
        // Scans a 100 by 22 px box near the top-left corner for any pixel of pure red.
        for (int x = 10; x < 110; x++) {
            for (int y = 10; y < 32; y++) {
                if (screen.getRGB(x, y) == Color.red.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void arrowsRunJumpFromTheGroundAndStopAtWalls() {
        // Gravity has sunk the player 1 px into the floor as it runs over the seam to the next tile
        PlayerEntity runner = new PlayerEntity(game, "sprites/player.png", 20, 459);
        runner.setHorizontalMovement(300);
        runner.setVerticalMovement(10);
        runner.checkTileCollision(new Rectangle(32, 480, 32, 32), 1, game);
        assertEquals(458, runner.getY());
        assertEquals(20, runner.getX(), "the next floor tile is no wall");
        assertEquals(300, runner.getHorizontalMovement());

        play(1, 490);
        Driver.press(game, KeyEvent.VK_RIGHT);
        Driver.waitFor("running right at 300 px/s", () -> player().getHorizontalMovement() == 300);
        Driver.waitFor("running right", () -> player().getX() > 130);
        Driver.release(game, KeyEvent.VK_RIGHT);
        Driver.press(game, KeyEvent.VK_LEFT);
        Driver.waitFor("running left", () -> player().getX() < 110);
        Driver.release(game, KeyEvent.VK_LEFT);

        // Up held: the player jumps from the ground, not again in the air
        Driver.press(game, KeyEvent.VK_UP);
        // Tracks the smallest y over 700 ms with up held; from the floor at 490, a top between 420
        // and 440 means a rise of 50 to 70 px.
        double top = 490;
        for (long end = System.currentTimeMillis() + 700; System.currentTimeMillis() < end; Driver.sleep(1)) {
            top = Math.min(top, player().getY());
        }
        Driver.release(game, KeyEvent.VK_UP);
        assertTrue(top < 440 && top > 420, "a jump of about 62 px: " + top);
        standsOn(490);

        // Running right from x 430, the 22 px sprite stops with its right edge at the block's left
        // side, x 512, which puts the player at about x 490.
        placePlayer(430, 490);
        Driver.press(game, KeyEvent.VK_RIGHT);
        Driver.sleep(500);
        assertTrue(player().getX() >= 489 && player().getX() < 492, "stopped by the block at x=512");
        assertFalse(dead());
    }

    @Test
    void iShowsTheInstructionsAndPausesUntilB() {
        play(1, 490);
        Driver.press(game, KeyEvent.VK_I);
        Driver.waitFor("the instructions", () -> Driver.shows(game, 512, 320, Driver.colour("maps/instructions.png")));
        // The vertical speed is read once the instructions show; while paused, neither it nor x
        // may change, even with right held.
        double fall = player().getVerticalMovement();
        Driver.press(game, KeyEvent.VK_RIGHT);
        Driver.sleep(300);
        assertEquals(100, player().getX());
        assertEquals(fall, player().getVerticalMovement());
        Driver.release(game, KeyEvent.VK_RIGHT);
        Driver.press(game, KeyEvent.VK_B);
        Driver.waitFor("the level", () -> Driver.shows(game, 512, 100, Driver.colour("maps/background.png")));
        assertFalse(dead());
    }

    @Test
    void aSpikePlaysTheDeathAnimationThenTheDeathScreenAndAKeyRestartsTheLevel() {
        play(1, 490);
        Driver.press(game, KeyEvent.VK_RIGHT);
        Driver.waitFor("a death", this::dead);
        assertTrue(Driver.<Boolean>field(game, "playingDeathAnimation"));
        assertEquals(1, deaths());
        // The animation is sampled 10 px right of and 5 px below the player's top-left corner: (x
        // - 15) + 25 and (y - 20) + 25.
        int x = (int) player().getX() - 15;
        int y = (int) player().getY() - 20;
        Driver.waitFor("the animation at the player", () -> Driver.shows(game, x + 25, y + 25, Driver.colour("sprites/death1.png")));
        Driver.waitFor("the death screen", () -> Driver.shows(game, 512, 100, Driver.colour("maps/death.png")));
        // By the time the death screen shows, the animation has stepped its frame counter to 12.
        assertEquals(12, Driver.<Integer>field(game, "currentDeathFrame"));

        Driver.release(game, KeyEvent.VK_RIGHT);
        Driver.type(game, ' ');
        assertEquals(1, game.mapLevel);
        assertFalse(dead());
        assertEquals(100, player().getX());
        // A restart keeps the death count rather than resetting it.
        assertEquals(1, deaths());
    }

    @Test
    void fallingOutShowsTheDeathScreenAtOnceAndARestartStandsOnTheFloor() {
        play(1, 490);
        // The player spans x 100 to 121, inside column 3 (x 96 to 127), and stands with its bottom
        // at 512, the top of row 16; clearing rows 16 to 19 opens a hole down to the bottom of the
        // 640 px screen.
        for (int row = 16; row < 20; row++) {
            game.manager.mapTileNum[row][3] = 0;
        }
        Driver.waitFor("a fall", this::dead);
        // A fall goes to the death screen without playing the animation.
        assertFalse(Driver.<Boolean>field(game, "playingDeathAnimation"));
        assertEquals(1, deaths());
        Driver.waitFor("the death screen", () -> Driver.shows(game, 512, 100, Driver.colour("maps/death.png")));

        Driver.sleep(1500);
        Driver.type(game, ' ');
        assertEquals(1, game.mapLevel);
        // Below 100 px/s means the restarted player does not keep the speed it had reached while
        // falling out.
        assertTrue(player().getVerticalMovement() < 100, "the restarted player falls from rest");
        standsOn(490);
        assertEquals(1, deaths());
    }

    @Test
    void trapsMoveShowAndRunTowardThePlayer() {
        play(2, 490);
        List<Entity> entities = Driver.field(game, "entities");
        // Relies on each level's entity order: index 3 is level 2's troll spike, and further down,
        // index 2 is level 4's hidden spike.
        TrollSpike troll = (TrollSpike) entities.get(3);
        placePlayer(560, 490);
        Driver.press(game, KeyEvent.VK_RIGHT);
        Driver.waitFor("the troll spike sliding into the player", this::dead);
        assertTrue(troll.x < 700);
        Driver.release(game, KeyEvent.VK_RIGHT);

        play(3, 490);
        placePlayer(505, 490);
        Driver.waitFor("the trail from x 1000 reaching the player", this::dead);
        // Deaths carry across levels: one on level 2 and one here.
        assertEquals(2, deaths());

        play(4, 490);
        entities = Driver.field(game, "entities");
        HiddenSpike hidden = (HiddenSpike) entities.get(2);
        placePlayer(290, 490);
        Driver.waitFor("the hidden spike", this::dead);
        assertFalse(Driver.<Boolean>field(hidden, "visible"), "killed while still hidden");
    }

    @Test
    void doorsLoadTheNextLevel() {
        play(1, 490);
        // Row 16, column 3 is the floor tile under the player at x 100; setting it to 9 turns it
        // into a door.
        game.manager.mapTileNum[16][3] = 9;
        List<Entity> entities = Driver.field(game, "entities");
        Driver.waitFor("level 2 and its troll spike", () -> game.mapLevel == 2
                && entities.stream().anyMatch(e -> e instanceof TrollSpike));
        assertArrayEquals(map("maps2/map_02.txt"), game.manager.mapTileNum);

        standsOn(490);
        // From x 960, running right takes the player through level 2's exit, which shows as the
        // grid becoming map 3.
        placePlayer(960, 490);
        Driver.press(game, KeyEvent.VK_RIGHT);
        int[][] level3 = map("maps2/map_03.txt");
        Driver.waitFor("level 3", () -> Arrays.deepEquals(level3, game.manager.mapTileNum));
    }

    @Test
    void theDoorOfLevelTenShowsTheWinScreenAndEndsTheLoop() throws InterruptedException {
        // Level 10's floor puts the player at y 522. From (360, 106), running left reaches the
        // door, after which the loop ends by itself within the 5 s join and the win screen stays
        // shown.
        play(10, 522);
        placePlayer(360, 106);
        Driver.press(game, KeyEvent.VK_LEFT);
        Driver.thread.join(5000);
        assertFalse(Driver.thread.isAlive());
        assertTrue(Driver.shows(game, 512, 320, Driver.colour("maps/winScreen.png")));
    }
}
