/*
 * Tests the stationary-wave window by opening it, driving its buttons, scrollbars, checkboxes and
 * canvas mouse events, and then checking the label text, the fields of oscill and myC, and pixels
 * of the canvas's off-screen image. Window actions go through onEdt, so each one has finished
 * before the next assertion reads its effect. The swing helper samples viby from the test thread
 * while the animation thread runs. After every test, close ends the animation and disposes
 * whichever window app holds.
 */
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

/**
 * Drives the program as main joins it: a stat_wave_App with its own myCanvas and oscillation.
 * Needs a display; on a machine with none, run under xvfb-run.
 */
public class stat_wave_AppTest {
	/**
	 * Set by open or by the main test. It stays null if a test fails before a window exists, and
	 * close then has nothing to clean up.
	 */
	stat_wave_App app;

	interface Step{ void run() throws Exception; }

	/**
	 * invokeAndWait blocks until the step has run on the event thread. A checked exception is
	 * wrapped here and comes back to the test thread through invokeAndWait, so the test still
	 * fails.
	 */
	static void onEdt(Step s) throws Exception {
		EventQueue.invokeAndWait(() -> {
			try{
				s.run();
			}catch(Exception e){
				throw new RuntimeException(e);
			}
		});
	}

	void open() throws Exception {
		onEdt(() -> app = new stat_wave_App());
	}

	@After
	public void close() throws Exception {
		if(app == null) return;
		// Ends the animation before disposing, so its thread does not run on into the next test.
		if(app.oscill != null) app.oscill.stop();
		onEdt(() -> app.dispose());
	}

	void mouse(int id, int x, int y) throws Exception {
		// Sends the event straight to the canvas with no modifiers and a click count of 1, so the
		// canvas listeners run without a real mouse.
		onEdt(() -> app.myC.dispatchEvent(new MouseEvent(app.myC, id, System.currentTimeMillis(), 0, x, y, 1, false)));
	}

	/** Paints the scene and reads one pixel of the off-screen image. */
	int pixel(int x, int y) throws Exception {
		int[] rgb = new int[1];
		onEdt(() -> {
			// The 1x1 image only supplies a Graphics for paint. The check reads the scene that
			// paint leaves in offimg.
			app.myC.paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
			// Masking drops the alpha byte so the result compares as 0xRRGGBB.
			rgb[0] = ((BufferedImage)app.myC.offimg).getRGB(x, y) & 0xffffff;
		});
		return rgb[0];
	}

	/** The largest |viby[i]| seen over the given rope points while the animation runs for ms. */
	float swing(int from, int to, int ms) throws Exception {
		float max = 0;
		// Polls about every 3 ms until ms milliseconds have passed and keeps the peak absolute
		// displacement.
		for(long end = System.currentTimeMillis()+ms; System.currentTimeMillis() < end; Thread.sleep(3)){
			for(int i=from; i<=to; i++) max = Math.max(max, Math.abs(app.myC.viby[i]));
		}
		return max;
	}

	@Test
	public void mainShowsOneWindowWithSceneAndControls() throws Exception {
		stat_wave_App.main(new String[0]);
		// If a second displayable stat_wave_App appears, the assertNull check fails.
		for(Frame f : Frame.getFrames()){
			if(f instanceof stat_wave_App && f.isDisplayable()){
				assertNull("one window", app);
				app = (stat_wave_App)f;
			}
		}
		assertNotNull(app);
		assertTrue(app.getTitle().endsWith("Formation of Stationary Waves (2020.2)"));
		assertTrue(app.startButton.isShowing() && app.stopButton.isShowing() && app.freqScrollbar.isShowing()
				&& app.ampScrollbar.isShowing() && app.showGrid.isShowing() && app.showRuler.isShowing());
		assertEquals("Frequency = 25.0 Hz", app.freqLabel.getText());
		assertEquals(0x808032, pixel(50, 190));  //vibrator box
		int pole = pixel(500, 120);              //stand pole, dark
		// Every channel is below 100, so the pixel is dark.
		assertTrue((pole >> 16) < 100 && (pole >> 8 & 0xff) < 100 && (pole & 0xff) < 100);
		int rope = pixel(200, 140);              //flat rope at yR
		assertTrue((rope & 0xff) > 150 && (rope >> 16) < 50);
	}

	@Test
	public void startMovesRopeWithStandAtRest() throws Exception {
		open();
		onEdt(() -> app.startButton.doClick());
		assertTrue(app.oscill.anime.isAlive());
		Thread.sleep(100);
		assertTrue("rope moves", swing(1, 149, 500) > 1);
		// Point 150 is the end at the stand and must not move. Point 0, at the vibrator, swings
		// about 1.5 at the default amplitude.
		assertEquals(0, swing(150, 150, 100), 1e-3);
		assertEquals(1.5, swing(0, 0, 500), 0.1);
	}

	@Test
	public void stopEndsThreadAndFlattensRope() throws Exception {
		open();
		onEdt(() -> app.startButton.doClick());
		Thread thread = app.oscill.anime;
		Thread.sleep(200);
		onEdt(() -> app.stopButton.doClick());
		assertFalse(thread.isAlive());
		assertNull(app.oscill.anime);
		// After Stop, points 1 to 150 must be exactly zero.
		for(int i=1; i<151; i++) assertEquals(0, app.myC.viby[i], 0);

		// Stop and Start again at once: the old thread has ended, only the new one runs.
		onEdt(() -> app.startButton.doClick(0));
		Thread first = app.oscill.anime;
		// Both clicks run in one event-thread step, so nothing runs between them.
		onEdt(() -> { app.stopButton.doClick(0); app.startButton.doClick(0); });
		assertFalse(first.isAlive());
		assertTrue(app.oscill.anime.isAlive());
	}

	@Test
	public void frequencyScrollbarSetsLabelAndK() throws Exception {
		open();
		onEdt(() -> app.freqScrollbar.setValue(375));
		assertEquals("Frequency = 37.5 Hz", app.freqLabel.getText());
		// The scrollbar value is tenths of a hertz, so 375 gives 37.5 Hz and k = 2π·37.5/100 ≈
		// 2.356. A value of 0 gives 20 Hz and 5000 gives 180 Hz.
		assertEquals(2*Math.PI*37.5/100, app.oscill.k, 1e-9);
		onEdt(() -> app.freqScrollbar.setValue(0));
		assertEquals(20.0, app.oscill.freq, 0);
		onEdt(() -> app.freqScrollbar.setValue(5000));
		assertEquals("Frequency = 180.0 Hz", app.freqLabel.getText());
	}

	@Test
	public void amplitudeScrollbarIsReadByRunningLoop() throws Exception {
		open();
		onEdt(() -> app.ampScrollbar.setValue(100));
		assertEquals(1.9, app.oscill.amp, 1e-9);
		onEdt(() -> app.startButton.doClick());
		onEdt(() -> app.ampScrollbar.setValue(0));
		assertEquals(0.8, app.oscill.amp, 1e-9);
		Thread.sleep(50);
		// With amp set to 0.8 after Start, the end point's swing follows the new amplitude.
		assertEquals(0.8, swing(0, 0, 500), 0.05);
	}

	@Test
	public void gridCheckBoxDrawsAndRemovesGrid() throws Exception {
		open();
		int plain = pixel(540, 50);
		onEdt(() -> app.showGrid.doClick());
		assertNotEquals(plain, pixel(540, 50));
		onEdt(() -> app.showGrid.doClick());
		assertEquals(plain, pixel(540, 50));
	}

	@Test
	public void rulerShowsMeasuringLineOnlyWhileShown() throws Exception {
		open();
		onEdt(() -> app.showRuler.doClick());
		// The pixel at (42,75) is white only while the ruler is shown.
		assertEquals(0xffffff, pixel(42, 75));
		int plain = pixel(200, 30);
		mouse(MouseEvent.MOUSE_MOVED, 200, 85);
		mouse(MouseEvent.MOUSE_PRESSED, 200, 85);
		assertTrue(app.myC.showLine);
		assertEquals(200, app.myC.lineX);
		assertNotEquals(plain, pixel(200, 30));
		mouse(MouseEvent.MOUSE_DRAGGED, 250, 85);
		assertEquals(250, app.myC.lineX);
		mouse(MouseEvent.MOUSE_RELEASED, 250, 85);
		assertFalse(app.myC.showLine);

		onEdt(() -> app.showRuler.doClick());
		assertNotEquals(0xffffff, pixel(42, 75));
		mouse(MouseEvent.MOUSE_MOVED, 200, 85);
		mouse(MouseEvent.MOUSE_PRESSED, 200, 85);
		assertFalse(app.myC.showLine);
	}

	void dragStand(int to) throws Exception {
		// Pressing at the current xR is what grabs the stand.
		mouse(MouseEvent.MOUSE_MOVED, app.myC.xR, 150);
		mouse(MouseEvent.MOUSE_PRESSED, app.myC.xR, 150);
		mouse(MouseEvent.MOUSE_DRAGGED, to, 150);
		mouse(MouseEvent.MOUSE_RELEASED, to, 150);
	}

	@Test
	public void draggingStandMovesItAndRetunesRope() throws Exception {
		open();
		dragStand(400);
		assertEquals(400, app.myC.xR);
		// With xR at 400, length = 350/225 ≈ 1.556 and speed = 100·√(52500/112500) ≈ 68.31. So
		// kn[30] = 30π/1.556 ≈ 60.6 and k = 50π/68.31 ≈ 2.30.
		double length = 350.0/225, speed = 100*Math.sqrt(350.0*150/(150*750));
		assertEquals(length, app.oscill.lengthOfString, 1e-9);
		assertEquals(speed, app.oscill.waveSpeed, 1e-9);
		assertEquals(30*Math.PI/length, app.oscill.kn[30], 1e-9);
		assertEquals(2*Math.PI*25/speed, app.oscill.k, 1e-9);
		dragStand(100);
		// A drag to 100 stops at 300 and a drag to 700 stops at 530.
		assertEquals(300, app.myC.xR);
		dragStand(700);
		assertEquals(530, app.myC.xR);
	}

	@Test
	public void appStopEndsAnimation() throws Exception {
		open();
		onEdt(() -> app.startButton.doClick());
		Thread thread = app.oscill.anime;
		// Called from the test thread, not the event thread. The animation thread must have ended
		// by the time stop returns.
		app.stop();
		assertFalse(thread.isAlive());
	}

	@Test
	public void ropeStaysFixedAtStandAfterDrag() throws Exception {
		open();
		dragStand(350);
		onEdt(() -> app.startButton.doClick());
		assertTrue(swing(1, 149, 500) > 0.5);
		assertEquals(0, swing(150, 150, 100), 1e-3);
	}

	@Test
	public void firstModeSwingsFarWiderThanBetweenModes() throws Exception {
		open();
		onEdt(() -> app.startButton.doClick());
		float resonant = swing(1, 149, 600);
		onEdt(() -> app.freqScrollbar.setValue(375));
		Thread.sleep(50);
		float between = swing(1, 149, 600);
		// At 25 Hz the rope swings more than three times as wide as at 37.5 Hz.
		assertTrue(resonant+" vs "+between, resonant > 3*between);
	}
}
