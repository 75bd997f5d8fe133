/*
 * Starts the stub PokeAPI server as a child JVM once for the class, sets its base URL as the
 * pokeapi system property, and builds a fresh sketch for each test on a 900 by 800 offscreen
 * Java2D canvas before calling setup. Tests drive the sketch through click and space, which set
 * the mouse and key fields before calling the handlers, and through raceToTheEnd, which calls draw
 * until winner turns true. Expected values are fetched from the same server.
 */
import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.URL;
import org.junit.*;
import processing.awt.PGraphicsJava2D;
import processing.data.JSONArray;

// Drives week_8 as Processing does, drawing offscreen, against stubs/PokeApi.java.
public class week_8Test {
	static Process pokeApi;
	static String api;
	week_8 sketch;

	@BeforeClass
	public static void startPokeApi() throws Exception {
		// Binding port 0 asks the OS for a free port, which is released when this block closes so
		// the child server can bind it.
		try (ServerSocket free = new ServerSocket(0)) {
			api = "http://localhost:" + free.getLocalPort() + "/api/v2";
			pokeApi = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/PokeApi.java",
				"" + free.getLocalPort()).inheritIO().start();
		}
		System.setProperty("pokeapi", api);
		// Polls every 100 ms until the server answers a request for abra; if the child has already
		// exited, the last connection error is rethrown instead of waiting forever.
		while (true) {
			try {
				new URL(api + "/pokemon/abra").openStream().close();
				return;
			} catch (java.io.IOException notYet) {
				if (!pokeApi.isAlive()) throw notYet;
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopPokeApi() {
		pokeApi.destroy();
	}

	@Before
	public void setUp() {
		sketch = new week_8();
		sketch.g = new PGraphicsJava2D();
		sketch.g.setParent(sketch);
		sketch.g.setPrimary(false);
		// The assignments set the sketch's width and height and pass the same 900 and 800 to the
		// canvas.
		sketch.g.setSize(sketch.width = 900, sketch.height = 800);
		sketch.g.beginDraw();
		sketch.sketchPath();
		sketch.setup();
	}

	void click(int x, int sprite) {
		sketch.mouseX = x;
		// Aims at the middle of the given row, with rows 100 pixels high: sprite 2 gives y = 250.
		sketch.mouseY = sprite * 100 + 50;
		sketch.mouseClicked();
	}

	void space() {
		sketch.key = ' ';
		sketch.keyPressed = true;
		sketch.keyPressed();
	}

	void raceToTheEnd() {
		// The cap of 10000 frames makes a race that never ends fail the assertion instead of
		// hanging the build.
		for (int frame = 0; frame < 10000 && !sketch.winner; frame++) sketch.draw();
		assertTrue(sketch.winner);
	}

	@Test
	public void startLoadsEightInARowWithSpeedAndSprite() {
		JSONArray all = sketch.loadJSONObject(api + "/pokemon?offset=0&limit=107").getJSONArray("results");
		for (int i = 0; i < 8; i++) {
			assertEquals(all.getJSONObject(sketch.offset + i).getString("name"), sketch.pokemonNames[i]);
			assertEquals(sketch.loadJSONObject(api + "/pokemon/" + sketch.pokemonNames[i]).getJSONArray("stats")
				.getJSONObject(0).getInt("base_stat"), sketch.pokemonSpeed[i]);
			// 96 is the width of the sprites the stub serves.
			assertEquals(96, sketch.imgs[i].width);
		}
		sketch.draw();
		assertEquals(sketch.color(0x99), sketch.g.get(48, 748)); // the last grey sprite, at the left
	}

	@Test
	public void clickPicksOneSpriteAtATime() {
		click(150, 2); // right of the sprites: nothing
		assertFalse(sketch.showPokemonName || sketch.winnerGuessed[2]);
		click(50, 2);
		assertTrue(sketch.showPokemonName && sketch.winnerGuessed[2]);
		click(50, 2);
		assertFalse(sketch.winnerGuessed[2]);
		click(50, 2);
		click(50, 5);
		assertFalse(sketch.winnerGuessed[2]);
		assertTrue(sketch.winnerGuessed[5]);
	}

	@Test
	public void raceIsWonByTheFastestAndCheckedAgainstThePick() {
		int fastest = 0;
		for (int i = 1; i < 8; i++) if (sketch.pokemonSpeed[i] > sketch.pokemonSpeed[fastest]) fastest = i;
		click(50, fastest);
		space();
		raceToTheEnd();
		assertEquals(sketch.pokemonNames[fastest], sketch.winnerName);
		assertTrue(sketch.checkIfCorrect());
		click(50, (fastest + 1) % 8);
		assertFalse(sketch.checkIfCorrect());
		click(50, (fastest + 1) % 8); // nothing picked
		assertFalse(sketch.checkIfCorrect());
	}

	@Test
	public void spaceGoesBackToTheIntroAndNeedsAPick() {
		space(); // nothing picked: still the intro
		assertFalse(sketch.start);
		click(50, 3);
		space();
		raceToTheEnd();
		space();
		assertFalse(sketch.start);
		sketch.draw();
		assertFalse(sketch.winner);
		assertEquals("", sketch.winnerName);
	}
}
