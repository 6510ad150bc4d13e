/*
 * Tracks a tonal context as a 12-entry pitch-class weight profile that shifts toward recently
 * heard keys. getNote uses those weights to pick pitches within an octave.
 */
package music;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;

public class MusicalContext {

  private static int ticksPQ=32;
  
  public static void setTicksPerQuarter(int tpq){
    ticksPQ=tpq;
  }

  public static int getTicksPerQuarter(){
    return ticksPQ;
  }
	int[] notes;
	float noteWeights[]=new float[12];
	/**
	 * Scale profile relative to a root; its entries sum to 1.0.
	 */
	float scaleContrib[]={0.3f, 0, 0.05f, 0.05f, 0.025f, 0.025f, 0, 0.1f, 0.2f,  0.2f, 0.05f, 0};
	public int tonica=0;
	public MusicalContext(){
		notes=new int[12];

             reset();
	        
	}
	public void reset() {
		for(int k=0; k<12; k++) {
			notes[k]=0;
			noteWeights[k%12]=scaleContrib[k];
		}
		
	}
	public void hear(int key) {
	    notes[key%12]++;
	    // decay old weights and add the scale profile relative to the heard key
	    for(int k=0; k<12; k++) {
        // Decay by 0.7 plus 0.3 of the profile rotated to the key, so weights that sum to 1 keep
        // summing to 1.
        noteWeights[(key+k)%12]*=0.7f;
        noteWeights[(key+k)%12]+=0.3f*scaleContrib[k];
      }
      tonica=computeTonica();
    
	}
	
	 private int computeTonica(){
    int m=0;
    float maxvalue=0;
    for(int i=0; i<12; i++){
      // Strict comparison: on a tie the lowest pitch class wins.
      if(maxvalue<noteWeights[i]){
        maxvalue=noteWeights[i];
        m=i;
      }
    }
	    return m;
	  }
	
	public void hear(MidiMessage message){
	   if(message instanceof ShortMessage) {
	       ShortMessage smess=(ShortMessage)message;
	       if(smess.getCommand()==ShortMessage.NOTE_ON)
	           hear(smess.getData1());
	       }
	   }

	 
	   
	/**
	 * Worked case with reset weights: v = 0.75 over 24..108 gives d = 87. That yields octave base
	 * 84 and remainder 3, so the fraction is 0.25. Subtracting weight 0 (0.3) gives a negative
	 * value, so the result is note 84.
	 */
	public int getNote(double v, int from, int to){
	    double d=v*(to-from)+from;
	    int note=0;
	    // Whole octaves go into the note; the remainder below 12 is then scaled to a fraction of
	    // the octave.
	    while(d>=12){
		d-=12;
		note+=12;
	    }
	    // pick the pitch within the octave by walking the weight distribution
	    d=d*(1.0/12);
	    d=d-noteWeights[0];
	    int k=1;
	    while(d>0) {
		d-=noteWeights[k++];
		
		note++;
	    }
	
	    return note;
	}
	}
