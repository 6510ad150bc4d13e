/*
 * Turns a traced light curve into MIDI notes and plays them through the Java Sound sequencer.
 * open() must run first: it creates the synthesizer, the sequencer and the single Sequence that
 * addCurve rebuilds on each call. addCurve maps each sampled point's height to a pitch through a
 * shared MusicalContext. Each segment's pixel length sets the note's duration in ticks. Per-curve
 * averages collect across calls and drive a chord accompaniment from earlier curves. play() then
 * blocks until the end-of-track meta event wakes it, or until close() does.
 */
package belbefen;

import java.util.Vector;

import javax.sound.midi.Instrument;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiChannel;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Soundbank;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.Track;

import music.MusicalContext;

public class PlayCurve implements MetaEventListener {
    private  Sequencer sequencer;
    private  Sequence sequence;
    private  Synthesizer synthesizer;
    private  Instrument[] instruments;
    private  MidiChannel cc;
    private MusicalContext mContext;
    /**
     * One entry per curve added since reset(), holding its mean segment length (meanDist) and mean
     * relative height (meanY); globalDist is the running sum of the meanDist entries.
     */
    private Vector meanDist=new Vector();
    private Vector meanY=new Vector();
    private double globalDist=0;
/**
 * When true, accompaniment chord lengths scale to the current curve's total ticks; otherwise a
 * fixed factor of 4 is used.
 */
boolean weightedAccTimes=false;

    public boolean isWeightedAccTimes() {
        return weightedAccTimes;
    }

    public void setWeightedAccTimes(boolean weightedAccTimes) {
        this.weightedAccTimes = weightedAccTimes;
    }
/**
 * Stride through the curve's points: 1 plays every point, 3 plays every third point.
 */
int pointIncrement=1;

   public int getPointIncrement() {
       return pointIncrement;
   }

   public void setPointIncrement(int pointIncrement) {
       this.pointIncrement = pointIncrement;
       System.out.println("PointIncrement "+pointIncrement);
   }

   public PlayCurve() {

       mContext=new MusicalContext();

   }

   public void addListener(MetaEventListener l){
	sequencer.addMetaEventListener(l);
 }
    /**
     * Must precede setTempo, addCurve and play, which all use fields assigned here. An existing
     * synthesizer is reused.
     */
    public  void open() {
	try {
	    if(synthesizer==null) {
		if ((synthesizer = MidiSystem.getSynthesizer()) == null) {
		    System.out.println("getSynthesizer() failed!");
		    return;
		}
	    }
	    synthesizer.open();
	    sequencer = MidiSystem.getSequencer();
	    // 32 ticks per quarter note; a segment 32 pixels long lasts one quarter.
	    sequence = new Sequence(Sequence.PPQ, 32);
	    sequencer.open();

	} catch (Exception ex) { ex.printStackTrace(); return; }

	Soundbank sb = synthesizer.getDefaultSoundbank();
	if (sb != null) {
	    instruments = synthesizer.getDefaultSoundbank().getInstruments();
	    synthesizer.loadInstrument(instruments[0]);
	}

	MidiChannel channels[] = synthesizer.getChannels();
	// Channel 0 is used only for direct noteOn/noteOff calls, as in main.
	cc=channels[0];

    }

    public  void setTempo( float bpm ) {
	sequencer.setTempoInBPM( bpm );
    }

    public  synchronized void close() {
	if(synthesizer!=null) {
	    synthesizer.close();
	}
	if(sequencer!=null) {
	    sequencer.close();
	   }
	sequencer = null;
	synthesizer = null;
	instruments = null;
	notify(); // release a play() that is waiting for the end of track
    }

public void reset(){
    meanDist.removeAllElements();
    meanY.removeAllElements();
    globalDist=0;
    mContext.reset();
}
    public  void addCurve(LightCurve lc) {
	int imgHeight=lc.getImageHeight();
	// Removing the old first track keeps exactly one track, so each call replaces the previous
	// curve instead of layering on it.
	Track tracks[] = sequence.getTracks();
	if(tracks.length>0) {
	    sequence.deleteTrack(tracks[0]);
	}
	Track t = sequence.createTrack();
	int ticks = 0;
	double cumulDist=0;
	double cumulY=0;
	// Stops one stride early so z+pointIncrement stays inside the coordinate arrays.
	for(int z=0;z<lc.xCoords.length-pointIncrement;z+=pointIncrement) {
	    try {
		// meta event carrying the curve number and the point index
		MetaMessage mm=new MetaMessage();
		// The curve number and the point index are each packed into two bytes, high byte first, so
		// a listener can track playback position; bits above 16 are dropped.
		byte[]bits={(byte)(lc.number>>8),(byte)(lc.number&0x00FF),(byte)(z>>8),(byte)(z&0x00FF)};
		mm.setMessage(1,bits,4);
		t.add(new MidiEvent(mm,ticks));

		ShortMessage n = new ShortMessage();
		// Height measured from the image bottom as a fraction: imgHeight 200 and y 50 give h =
		// 0.75.
		double h=(double)(imgHeight-lc.yCoords[z])/imgHeight;
		cumulY+=h;

		int key = mContext.getNote(h, 24, 108);
		mContext.hear(key);

		// Integer pixel length of the segment to the next sampled point: (0,0) to (3,4) gives 5, a
		// 5-tick note.
		int distance = (int)Math.sqrt((lc.xCoords[z]-lc.xCoords[z+pointIncrement])*(lc.xCoords[z]-lc.xCoords[z+pointIncrement])+
			(lc.yCoords[z]-lc.yCoords[z+pointIncrement])*(lc.yCoords[z]-lc.yCoords[z+pointIncrement]));
		cumulDist+=distance;
		// A zero-length segment emits no note and does not advance time, but its meta event and
		// its heard key still count.
		if(distance>0) {
		    n.setMessage(ShortMessage.NOTE_ON, 0, key, 20);
		    t.add(new MidiEvent(n, ticks));

		    ShortMessage n_off = new ShortMessage();
		    n_off.setMessage(ShortMessage.NOTE_OFF, 0, key, 20);
		    ticks += distance;
		    t.add(new MidiEvent(n_off, ticks));

		}
	    }
	    catch(InvalidMidiDataException e) { System.out.println(e); }

	}
	int tickmax=ticks;
	// An accompaniment needs at least four earlier curves; each chord takes its four notes from
	// one group of four.
	if(meanY.size()>3){
	ticks=0;
	// accompaniment: one chord of four notes per group of four earlier curves
	for(int z=0;z<meanY.size()-4;z+=4){
	    double dst=((Double)meanDist.elementAt(z)).doubleValue()+((Double)meanDist.elementAt(z+1)).doubleValue()+
		    ((Double)meanDist.elementAt(z+2)).doubleValue()+((Double)meanDist.elementAt(z+3)).doubleValue();
	double dur=0;
	if(weightedAccTimes)
	    dur=(int)(dst*(tickmax/globalDist)+0.5);
	else dur=(int)(dst*4+0.5);
	for(int i=0;i<4;i++){


		try {



		int key = mContext.getNote(
			((Double)meanY.elementAt(z+i)).doubleValue(), 50, 90);
		mContext.hear(key);
		ShortMessage n = new ShortMessage();

		n.setMessage(ShortMessage.NOTE_ON, 0, key,20);
		t.add(new MidiEvent(n, ticks));

		ShortMessage n_off = new ShortMessage();
		n_off.setMessage(ShortMessage.NOTE_OFF, 0, key,20);

		// All four chord notes start at the same tick and end together.
		t.add(new MidiEvent(n_off, ticks+(int)dur));
	    }
	    catch(InvalidMidiDataException e) { System.out.println(e); }

	}
	ticks+=(int)dur;
 }
	}
 // Stored only after the accompaniment is built, so this curve affects later calls only. Dividing
 // by length and multiplying by the stride approximates a mean per sampled point.
 meanY.add(new Double(cumulY/lc.xCoords.length*pointIncrement));
 meanDist.add(new Double(cumulDist/lc.xCoords.length*pointIncrement));
 globalDist+=cumulDist/lc.xCoords.length*pointIncrement;

    }

 /**
  * Takes effect only if this object has been registered through addListener.
  */
 public  synchronized void meta(MetaMessage meta) {
	if (meta.getType() == 47) {  // 47 is end of track
	    notify();
	}
    }

    /**
     * Blocks the caller until playback ends; returns at once if open() has not succeeded.
     */
    public  synchronized void play() {
	if(sequencer==null || !sequencer.isOpen()) return;
	try {
	    sequencer.setSequence(sequence);
	} catch(InvalidMidiDataException e) {
	    System.out.println(e);
	}
	sequencer.setTickPosition(0); // the same sequence is set again: play it from its start
	sequencer.start();
	// Rechecks after every wake-up, since close() also notifies and nulls the sequencer.
	while (sequencer!=null && sequencer.isRunning()) {
	    try {   // Wait for it to finish
		wait();
	    } catch (InterruptedException ignore) { }
	}
	if(sequencer!=null && sequencer.isOpen()) {
	    sequencer.stop();
	}

    }

    /**
     * Manual check: plays a note directly on channel 0, then one through the sequencer.
     */
    public static void main(String args[]) {
  PlayCurve pc=new PlayCurve();
	pc.open();
       pc.cc.noteOn(68,64);
       System.out.println("Note on");
	try {
	    Thread.sleep(1000);
	} catch (InterruptedException e) {}
	pc.cc.noteOff(68,64);
	System.out.println("Note off");
	Track t = pc.sequence.createTrack();

       try {
    ShortMessage n = new ShortMessage();
    n.setMessage( ShortMessage.NOTE_ON,0,68,64);
    t.add( new MidiEvent(n,0));
    ShortMessage n_off = new ShortMessage();
    n_off.setMessage( ShortMessage.NOTE_OFF,0,68,64);
    t.add( new MidiEvent(n_off,20));
		pc.sequencer.setSequence(pc.sequence);
} catch (InvalidMidiDataException e) {}

pc.sequencer.start();
System.out.println("seq start");
	while(pc.sequencer.isRunning()){}
	System.out.println("seq ended");
	pc.close();
    }
}
