// Stand-in for the engine library (package com.mhm.arbgameengine), written from this game's calls alone.
package com.mhm.arbgameengine;

/**
 * Base of the game's constants.
 */
public class ArbConstGame
{
}
