/**
 * Computes a driven, damped string's displacement on a background thread and stores it in the
 * canvas's viby samples. The constructor derives the string length from the stand position and
 * sets the wave numbers kn[n]=n·π/length for modes 1 to 30. Each loop sums those modes at 151
 * points using amp, freq, k and damping, which the UI may change while it runs. It then requests a
 * repaint, advances t by 0.001 and sleeps 10 ms. start does nothing while a thread exists; stop
 * sets done and joins the thread.
 */
class oscillation implements Runnable{
	Thread anime;
	volatile boolean done;
	double amp, freq, damping=0.1;
	double lengthOfString;
	double waveSpeed = 100, k;
	double kn[];
	myCanvas board;

	oscillation(myCanvas b){
		this.done = false;
		this.board = b;
		lengthOfString = (double)(board.xR-50)/225;
		kn = new double[31];
		kn[1] = 0;
		double spacing = Math.PI/lengthOfString;
		for(int i=1; i<31; i++){
			kn[i] = i*spacing; //wave number of the n-th mode
		}
	}

	public void start(){
		if(anime==null){
			anime = new Thread(this);
			done = false;
			anime.start();
		}
	}

	public void stop(){
		if(anime!=null){
			done = true;
			// Wait for the frame in progress, so the rope is not written after the caller resets it.
			try{
				anime.join();
			}catch(InterruptedException e){}
			anime = null;
		}
	}

	public void run(){
		double t=0;
		while(!done){
			double w = 2*Math.PI*freq;
			double ressonanceRatio = 2*amp/Math.PI;
			for(int i=0; i<151; i++){
				double x2 = lengthOfString*i/150;
				double y = 0, y2 = 0; 
				for(int j=1; j<31; j++){
					double coff = (kn[j]*kn[j]-k*k)*(kn[j]*kn[j]-k*k)+k*k*damping*damping;
					y += Math.sin(j*Math.PI*x2/lengthOfString)/(j*coff)*(kn[j]*kn[j]-k*k-damping*damping);
					y2 += Math.sin(j*Math.PI*x2/lengthOfString)/(j*coff)*kn[j]*kn[j];
				}
				board.viby[i] = (float)(ressonanceRatio*k*k*y*Math.cos(w*t)+
									ressonanceRatio*k*y2*damping*Math.sin(w*t)+
									amp*(1-x2/lengthOfString)*Math.cos(w*t));
			}
			board.repaint();
			t += 0.001;
			try{
				Thread.sleep(10);
			}catch(InterruptedException e){}
		}
	}
}
