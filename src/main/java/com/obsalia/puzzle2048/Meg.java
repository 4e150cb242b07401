package com.obsalia.puzzle2048;

import com.mhm.arbgameengine.ArbMessageGame;

/**
 * Error codes passed to addError. Each documented code names the method whose catch block reports
 * it, so a logged code points straight to the failing step.
 */
public class Meg extends ArbMessageGame
{
	/** Can not enter StartMath in Ani */
	public static final String Error002 = "002"; 

	/** Can not enter BeforeLevelThread */
	public static final String Error004 = "004"; 

	/** Can not enter AfterLevelThread */
	public static final String Error005 = "005"; 

	/** Can not enter SetLevelBackground */
	public static final String Error008 = "008"; 

	/** Can not enter DrawLevel */
	public static final String Error009 = "009"; 

	public static final String Error010 = "010";

	/** Can not enter DrawCell */
	public static final String Error011 = "011"; 

	/** Can not enter DrawPath */
	public static final String Error012 = "012";

	public static final String Error013 = "013";

	public static final String Error014 = "014";

	public static final String Error020 = "020";

	/** Can not enter MoveNum */
	public static final String Error021 = "021"; 

	/** Can not enter OrderRow */
	public static final String Error022 = "022";

	/** Can not enter MergeRow */
	public static final String Error023 = "023";

	/** Can not enter OrderCol */
	public static final String Error024 = "024";

	/** Can not enter MergeCol */
	public static final String Error025 = "025";
	
	public static final String Error000 = "000"; 
}
