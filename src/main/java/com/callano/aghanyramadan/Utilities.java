package com.callano.aghanyramadan;

public class Utilities {

	/**
     * Function to convert milliseconds time to Timer Format
     * Hours:Minutes:Seconds
     * */
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";
        String minutesString = "";
 
        // Convert total duration into time
         int hours = (int)( milliseconds / (1000*60*60));
         // Minutes are zero-padded from one hour up: 3725000 ms gives "1:02:05", 125000 ms gives
         // "2:05"; hours appear only from one hour up.
         int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
         int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
         // Add hours if there
         if (hours > 0)
        	 finalTimerString = hours + ":";
         minutesString=(hours > 0 && minutes<10 ? "0" : "")+minutes;
         // Prepending 0 to seconds if it is one digit
         if (seconds<10)
        	 secondsString="0"+seconds;
         else
        	 secondsString=""+seconds;
         
         finalTimerString = finalTimerString + minutesString +":"+ secondsString;
 
        // return timer string
        return finalTimerString;
    }
     
    /**
     * Function to get Progress percentage
     * @param currentDuration
     * @param totalDuration
     * */
    public int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = (double) 0;
         
        // Both values are cut to whole seconds first: 90500 of 181000 gives 90/181, so 49.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);
         
        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;
         
        // return percentage
        return percentage.intValue();
        
    }
     
    /**
     * Function to change progress to timer
     * @param progress -
     * @param totalDuration
     * returns current duration in milliseconds
     * */
    public int progressToTimer(int progress, int totalDuration) {
       int currentDuration = 0;
         // Works in whole seconds, so the result is a multiple of 1000: progress 50 of 181500
         // gives 90000.
         totalDuration = totalDuration / 1000;
         currentDuration = (int) ((((double)progress) / 100) * totalDuration);
          
         // return current duration in milliseconds
        return currentDuration * 1000;
    }
}
