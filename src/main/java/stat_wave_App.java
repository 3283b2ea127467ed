/*
 * Builds the window, with the canvas above a control row, and connects the controls to myCanvas
 * and oscillation. The sliders set freq and amp by dividing their value by 10, and a frequency
 * change also recomputes k=2πf/waveSpeed. Hovering over the stand and then dragging it changes xR,
 * which in turn sets the string length, wave speed, mode numbers and k. Hovering over the ruler
 * area and pressing shows a marker line at the pointer.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;

class stat_wave_App extends JFrame implements ActionListener, ItemListener, MouseListener, MouseMotionListener{
	
	JLabel freqLabel, ampLabel, dummy1;

	JScrollBar freqScrollbar, ampScrollbar;
	
	JButton startButton, stopButton;
	JCheckBox showRuler, showGrid;
	/**
	 * drag stays true from a press on the stand until release; moveStand and moveLine come from
	 * the hover tests in mouseMoved.
	 */
	boolean drag, moveStand=false, moveLine=false;
	/**
	 * x1 is the pointer x at the press and xR is the stand position at that moment; dragging moves
	 * the stand by an offset from these.
	 */
	int x1, xR;
	Image offimg, offimgRuler;
	Graphics offg, offgRuler;
	myCanvas myC;
	oscillation oscill;

	public static void main(String[] args){
		System.setProperty("awt.useSystemAAFontSettings","on");
		System.setProperty("swing.aatext", "true");
		String title = "https://physics-sims.example               Formation of Stationary Waves (2020.2)";
			stat_wave_App app = new stat_wave_App();
			app.pack();
			// If the packed height is under 250, a fixed 566x306 size is used instead.
			if (app.getSize().height<250) app.setSize(566, 306);
			app.setVisible(true);
			app.setTitle(title);
			// For example, a 1920x1080 screen and a 566x306 window give a top-left corner of (677,
			// 387).
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize(); //center the app
			Point p = new Point(dim.width/2, dim.height/2);
			app.setLocation(new Point(p.x-app.getWidth()/2,p.y-app.getHeight()/2));
			app.setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	public stat_wave_App() {
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { 
			setVisible(false); dispose(); 
			System.exit(0);             //terminate the program
			} 
		}); 

		ampLabel = new JLabel("Amplitude", SwingConstants.LEFT);
		dummy1 = new JLabel("   ");
		startButton = new JButton("Start");
		stopButton = new JButton("Stop");
		showRuler = new JCheckBox("Ruler", false);
		showGrid = new JCheckBox("Grid", false);
		// With an extent of 1, the reachable values are 200 to 1800, which is 20.0 to 180.0 Hz;
		// the start value is 25.0 Hz.
		freqScrollbar = new JScrollBar(JScrollBar.HORIZONTAL, 250, 1, 200, 1800+1);
		// With an extent of 1, values run from 8 to 19, so amp runs from 0.8 to 1.9; the start
		// value is 1.5.
		ampScrollbar = new JScrollBar(JScrollBar.HORIZONTAL, 15, 1, 8, 20);

		showRuler.setOpaque(false);
		showGrid.setOpaque(false);

		startButton.setBackground(new Color(188, 199, 233));
		startButton.setForeground(Color.red);

		// The frame must be displayable before createImage, which returns null for a component
		// that is not displayable.
		setVisible(true);
		offimg = createImage(550, 210);
		offg = offimg.getGraphics();
		offimgRuler = createImage(500, 32);
		offgRuler = offimgRuler.getGraphics();
		myC = new myCanvas(offimg, offimgRuler, offg, offgRuler);
		oscill = new oscillation(myC);
		oscill.amp = (double)ampScrollbar.getValue()/10;

		oscill.freq = (double)freqScrollbar.getValue()/10;
		freqLabel = new JLabel("Frequency = "+String.valueOf(oscill.freq)+" Hz", SwingConstants.RIGHT);
		// At 25 Hz and a wave speed of 100, k = 2π·25/100 ≈ 1.571.
		oscill.k = 2*Math.PI*oscill.freq/oscill.waveSpeed;

		Font lblFont = new Font("SansSerif", Font.PLAIN, 14);
		freqLabel.setFont(lblFont);
		ampLabel.setFont(lblFont);
		startButton.setFont(lblFont);
		stopButton.setFont(lblFont);
		showRuler.setFont(lblFont);
		showGrid.setFont(lblFont);
		
		setLayout(new BorderLayout());
		JPanel appPanel = new JPanel();
		add(appPanel, BorderLayout.CENTER);

		JPanel panel1 = new JPanel();
		// panel1 is sized to the canvas's 550x210 bounds.
		panel1.setPreferredSize(new Dimension(myC.getSize().width, myC.getSize().height));
		panel1.add(myC);
		JPanel panel2 = new JPanel();

		appPanel.setBackground(new Color(233, 244, 255));
		panel1.setBackground(new Color(255, 213, 191));
		panel2.setBackground(new Color(200, 200, 255));

		GridBagConstraints gbc1 = new GridBagConstraints();
		GridBagLayout gblayout=new GridBagLayout(); 
		appPanel.setLayout(gblayout);
		gbc1.fill=GridBagConstraints.HORIZONTAL; 
		gbc1.gridx = 0;gbc1.gridy = 0;
		gblayout.setConstraints(panel1, gbc1); 
		appPanel.add(panel1);

		gbc1.gridy = 1;
		gblayout.setConstraints(panel2, gbc1); 
		appPanel.add(panel2);

		GridBagConstraints gbc = new GridBagConstraints();
		GridBagLayout gblayout2 = new GridBagLayout(); 
		panel2.setLayout(gblayout2);
		gbc.fill = GridBagConstraints.HORIZONTAL; 
		gbc.insets = new Insets(2, 2, 2, 2);  
		gbc.gridwidth = 2; gbc.ipadx = 8;
		gbc.gridy = 0;
		gbc.gridx = 0;
		gblayout2.setConstraints(freqLabel, gbc); 
		panel2.add(freqLabel);

		gbc.gridx = 2; gbc.gridwidth = 5;
		gblayout2.setConstraints(freqScrollbar, gbc); 
		panel2.add(freqScrollbar);
		
		gbc.gridwidth = 1; gbc.gridy = 1;
		gbc.gridx = 0;
		gblayout2.setConstraints(ampLabel, gbc); 
		panel2.add(ampLabel);

		gbc.gridx = 1; gbc.ipadx = 30;
		gblayout2.setConstraints(ampScrollbar, gbc); 
		panel2.add(ampScrollbar);
		
		gbc.gridx = 2; gbc.gridwidth = 1; gbc.ipadx = 10;
		gblayout2.setConstraints(startButton, gbc); 
		panel2.add(startButton);

		gbc.gridx = 3;
		gblayout2.setConstraints(stopButton, gbc); 
		panel2.add(stopButton);

		gbc.gridx = 4;
		gblayout2.setConstraints(dummy1, gbc);
		panel2.add(dummy1);

		gbc.gridx = 5;
		gblayout2.setConstraints(showGrid, gbc);
		panel2.add(showGrid);

		gbc.gridx = 6;
		gblayout2.setConstraints(showRuler, gbc);
		panel2.add(showRuler);

		startButton.addActionListener(this);
		stopButton.addActionListener(this);
		// Listeners are attached only after myC and oscill exist, so every handler finds them set.
		freqScrollbar.addAdjustmentListener(new freqControl());
		ampScrollbar.addAdjustmentListener(new ampControl());
		myC.addMouseMotionListener(this);
		myC.addMouseListener(this);
		showRuler.addItemListener(this);
		showGrid.addItemListener(this);
		startButton.requestFocus(); //give the start button the focus
	}

	class freqControl implements AdjustmentListener{
		public void adjustmentValueChanged(AdjustmentEvent e){
			oscill.freq = (double)freqScrollbar.getValue()/10;
			// k depends on both freq and waveSpeed, so it must be refreshed here and also after a
			// stand drag.
			oscill.k = 2*Math.PI*oscill.freq/oscill.waveSpeed;
			freqLabel.setText("Frequency = "+String.valueOf(oscill.freq)+" Hz");
		}
	}

	class ampControl implements AdjustmentListener{
		public void adjustmentValueChanged(AdjustmentEvent e){
			oscill.amp = (double)ampScrollbar.getValue()/10;
		}
	}

	public void actionPerformed(ActionEvent e){
		if(e.getSource()==startButton) oscill.start();
		if(e.getSource()==stopButton) oscill.stop();
		// This runs after both buttons. Because stop joins the thread first, the thread cannot
		// overwrite the zeroed rope afterwards.
		for(int i=1; i<151; i++){
			myC.viby[i] = 0; //set all points start at zero.
		}
		myC.repaint();
	}
	
	public void mouseClicked(MouseEvent e){}

	public void mouseEntered(MouseEvent e){}
	
	public void mouseExited(MouseEvent e){}
	
	public void mousePressed(MouseEvent e){
		// A press on the stand records the drag anchor; a press over the ruler area shows the
		// marker line at the pointer.
		if(moveStand){
			drag = true;
			x1 = e.getX();
			xR = myC.xR;
		}else if(moveLine){
			myC.showLine = true;
			myC.lineX = e.getX();
		}
		myC.repaint();
	}
	
	public void mouseDragged(MouseEvent e){
		if(drag){
			int x = e.getX();
			// The pointer x is clamped to 300..530 before the offset is applied. For example, with
			// x1=500 and xR=500, dragging to x=350 gives xR=350.
			if(x<300) x=300;
			if(x>530) x=530;
			myC.xR = x-x1+xR;
			// The length is (xR-50)/225, so xR=500 gives 2.0, and the speed formula then gives
			// 100·sqrt(450·250/112500)=100. For xR=350 the speed is about 51.6.
			oscill.lengthOfString = (double)(myC.xR-50)/225;
			oscill.waveSpeed = 100*Math.sqrt((double)(myC.xR-50)*(myC.xR-250)/(150*750));
			double spacing = Math.PI/oscill.lengthOfString;
			// kn and k are rebuilt in the same way as the constructor and freqControl, so the
			// modes match the new length and speed.
			for(int i=1; i<31; i++){
				oscill.kn[i] = i*spacing;
			}
			oscill.k = 2*Math.PI*oscill.freq/oscill.waveSpeed;
		}else if(myC.showRuler){
			myC.lineX = e.getX();	
		}
		myC.repaint();
	}

	public void mouseMoved(MouseEvent e){
		moveStand = false;
		moveLine = false;
		// The stand's hit box spans 20 px on each side of xR and y from yR-40 to yR+70. It is
		// tested first, so it takes priority over the ruler area.
		if(e.getX()>myC.xR-20 && e.getX()<myC.xR+20 && e.getY()>myC.yR-40 && e.getY()<myC.yR+70){
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			moveStand = true;
		}else if(e.getX()>40 && e.getX()<538 && myC.showRuler){
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			moveLine = true;
		}else{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
			moveStand = false;
			moveLine = false;	
		}
		
	}

	public void mouseReleased(MouseEvent e){
		// Releasing the mouse ends any stand drag and hides the marker line.
		drag = false;
		myC.showLine = false;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
		myC.repaint();
	}

	public void itemStateChanged(ItemEvent e){
		// Both flags are read back from their checkboxes, whichever one fired.
		myC.showRuler = showRuler.isSelected();
		myC.showGrid = showGrid.isSelected();
		myC.repaint();
	}

	/**
	 * Halts the animation thread, disposes a graphics context taken from the canvas, and drops the
	 * canvas and oscillation references.
	 */
	public void stop(){
		oscill.stop();
		Graphics graph = myC.getGraphics();
		if (graph != null) graph.dispose();
        myC = null;
		oscill = null;
	}	
}
