/*
 * Draws a rope stretched between a vibrator and a movable stand, with an optional grid, ruler and
 * vertical marker line. Each frame is first built in an off-screen image and then copied to the
 * screen in one step. The constructor receives two images with their graphics: the main buffer,
 * and a ruler strip that is drawn once and stamped in when showRuler is set. Other code writes
 * rope offsets into viby, sets the flags and xR, then calls repaint.
 */
import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;

class myCanvas extends Canvas{
	/**
	 * offimg/offg is the full-frame back buffer; offimgRuler/offgRuler holds the pre-drawn ruler
	 * strip.
	 */
	Image offimg, offimgRuler;
	Graphics2D offg, offgRuler;
	int width, height;
	GradientPaint gradient;
	boolean showRuler = false;
	boolean showLine = false;
	boolean showGrid = false;
	boolean first = true;
	/**
	 * The rope runs from x=50 on the vibrator to xR on the stand; yR is the rest height of both
	 * ends.
	 */
	int xR  = 500;   //position of the stand
	int yR = 140;
	int lineX;
	/**
	 * The rope's 151 vertical offsets: index 0 sits at the vibrator and index 150 at the stand.
	 * The animation thread writes them and paint reads them.
	 */
	float[] viby = new float[151];

	myCanvas(Image img1, Image img2, Graphics g1, Graphics g2){
		offimg = img1;
		offimgRuler = img2;
		offg = (Graphics2D) g1;
		offgRuler = (Graphics2D ) g2;
		
		// The 550x210 size matches the buffer image the frame creates, and width and height are
		// read back here for the fills.
		setBounds(0, 0, 550, 210);
		// The gradient runs from y 0 to 130; below 130 the fill keeps the end colour.
		gradient = new GradientPaint(0, 0, new Color(255, 213, 191), 0, 130, new Color(255, 157, 111));
		width = getBounds().width;
		height = getBounds().height;
		offg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		offg.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

		// The ruler is drawn only once, here; paint just copies the finished strip.
		drawRuler(offgRuler);
		
	}

	public void drawRuler(Graphics g2){
		g2.setColor(Color.gray);  //border of the ruler
		g2.fillRect(0, 0, 500, 32);
		g2.setColor(Color.white);
		g2.fillRect(0, 0, 498, 30);
		g2.setColor(Color.black);  //scale of the ruler
		// Short ticks sit at x=5i-40, so i=10 gives x=10 and i=105 gives x=485, one tick every 5
		// px.
		for(int i=10; i<106; i++){ //half centimeter
			g2.drawLine(5*i-40, 22, 5*i-40, 30);
		}
		// Labelled ticks fall every 25 px: i=2 is at x=10 with label 0, and i=21 is at x=485 with
		// label 19. Each label is centred by half its pixel width.
		for(int i=2; i<22; i++){ //full centimeter
			g2.drawLine(25*i-40, 18, 25*i-40, 30);
			String s = String.valueOf(i-2);
			g2.drawString(s, 25*i-40-g2.getFontMetrics().stringWidth(s)/2, 13);
		}
	}

	public void drawVibrator(Graphics g1){
		g1.setColor(Color.black);
		// The rod's top follows viby[0], so it moves with the rope's left end. Two 1 px lines make
		// a 2 px rod that meets the box at y=171.
		g1.drawLine(50, (int)(yR+viby[0]), 50, 170);  //draw vibrator rod
		g1.drawLine(51, (int)(yR+viby[0]), 51, 170);
		g1.setColor(new Color(128, 128, 50));
		g1.fill3DRect(31, 171, 38, 38, true);
		g1.setColor(Color.lightGray);
		g1.drawString("Author: A. Sample", 2, 16);
	}

	public void drawStand(Graphics g1){
		g1.setColor(Color.black);
		// The pole runs from yR-50 to yR+60 and is three lines wide. Its base is a trapezoid 40 px
		// wide at the top and 60 px at the bottom.
		g1.drawLine(xR, yR-50, xR, yR+60);  //draw pole
		g1.drawLine(xR-1, yR-50, xR-1, yR+60);
		g1.drawLine(xR+1, yR-50, xR+1, yR+60);
		g1.setColor(Color.black);
		int[ ] x = {xR-20, xR+20, xR+30, xR-30};  //draw stand.
		int[ ] y = {yR+60, yR+60, yR+70, yR+70};
		g1.fillPolygon(x, y, 4);
	}

	public void drawRope(Graphics2D g1){
		g1.setColor(Color.blue.darker());
		// The rope is split into 150 segments between x=50 and xR; for example, xR=500 gives 3 px
		// per segment.
		double spacingx = (double)(xR-50)/150;
		Path2D path = new Path2D.Double();
		path.moveTo(50, yR+viby[0]);
	
		// The 2 px stroke is set back to 1 px afterwards, because offg is shared with the marker
		// line.
		g1.setStroke(new BasicStroke(2.f));
		for (int j=1; j<151; j++){
			float x = (float)(50+j*spacingx);
			// Every point is shifted 2 px left, so the last point lands at xR-2, beside the pole.
			path.lineTo(x-2, yR+viby[j]);
		}
		g1.draw(path);	
		g1.setStroke(new BasicStroke(1.f));
	}

	public void drawGrid(Graphics g1){
		g1.setColor(new Color(255, 177, 131));
		for(int i=0; i<width; i+=20){
			g1.drawLine(i, 0, i, height); //vertical
		}
		for(int i=0; i<height; i+=20){
			g1.drawLine(0, i, width, i); //horizontal
		}
	}

	public void paint(Graphics g){
		// Drawing order sets what covers what: background, grid, ruler, vibrator, stand, rope,
		// then the marker line.
		offg.setPaint(gradient);  //draw normal background.
		offg.fillRect(0, 0, width, height);
		if(showGrid)
			drawGrid(offg);
		if(showRuler)
			offg.drawImage(offimgRuler, 40, 72, this);
		drawVibrator(offg);
		drawStand(offg);
		drawRope(offg);
		if(showLine){
			offg.setColor(Color.black);
			offg.drawLine(lineX, 0, lineX, height-5);
		};
		g.drawImage(offimg, 0, 0, this);
	}

	public void update(Graphics g){
		// Canvas.update would clear the background before painting, which causes flicker; the back
		// buffer already covers the whole area.
		paint(g);
	}
}
