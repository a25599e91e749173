/*
 * Static entry points for level, wallet, rating-dialog, custom and first-time-experience events.
 * Each one takes as parameters the values an event would carry.
 */
package gallatia.puzzle;

import java.util.HashMap;
import java.util.Map;

// Analytics reporting hooks; they currently send nothing.
public class PlayScapeAnalytics {
	public static void reportLevelStarted(int level)
	{
	}
	
	public static void reportLevelCompleted(int level, int moves)
	{
		// moves is widened to a double and stored under the key "moves".
		Map<String, Double> additionalParams = new HashMap<String, Double>();
		additionalParams.put("moves", (double)moves);
	}
	
	/**
	 * Builds the same moves map as reportLevelCompleted.
	 */
	public static void reportLevelFailed(int level, int moves)
	{
		Map<String, Double> additionalParams = new HashMap<String, Double>();
		additionalParams.put("moves", (double)moves);
	}
	
	
	public static void reportWalletOperation(int operation, String dealType, String transactionId, double amount, String currency, String source, String flow, String step, String item, int result, String reason)
	{
	}
	
	public static void reportRatingDialogShow()
	{
	}
	
	public static void reportRatingDialogYes()
	{
	}	
	
	public static void reportRatingDialogNo()
	{
	}
	
	public static void reportCustomEvent(String message)
	{
	}
	
	
	
	/**
	 * Gives each first-time-experience step a number from 1 to 18. Start screen, play tap and
	 * cross-promotion take 1 to 3, then each of levels 1 to 5 takes three numbers for Seen, Win
	 * and Lose. Level n Seen is therefore 3n+1, so Level3Seen is 10 and Level3Win is 11.
	 */
	public static void registerFirstTimeExpirienceFlow()
	{
		Map<String, Integer> additionalParams = new HashMap<String, Integer>();
		additionalParams.put("SeeStartScreen",1);
		additionalParams.put("TapPlay",2);
		additionalParams.put("CrossPromotionSeen",3);
		additionalParams.put("Level1Seen",4);
		additionalParams.put("Level1Win",5);
		additionalParams.put("Level1Lose",6);
		additionalParams.put("Level2Seen",7);
		additionalParams.put("Level2Win",8);
		additionalParams.put("Level2Lose",9);
		additionalParams.put("Level3Seen",10);
		additionalParams.put("Level3Win",11);
		additionalParams.put("Level3Lose",12);
		additionalParams.put("Level4Seen",13);
		additionalParams.put("Level4Win",14);
		additionalParams.put("Level4Lose",15);
		additionalParams.put("Level5Seen",16);
		additionalParams.put("Level5Win",17);
		additionalParams.put("Level5Lose",18);
	}
	
	public static void startFirstTimeExpirienceFlow()
	{
	}
	
	public static void reportFirstTimeExpirienceFlowStep(String stepName)
	{
	}
	
	public static void reportFirstTimeExpirienceFlowLevelStart(int levelNum)
	{
	}
	
	public static void reportFirstTimeExpirienceFlowLevelEnd(int levelNum, int stars, int score, int moves, boolean isWin)
	{
	}
	
}
