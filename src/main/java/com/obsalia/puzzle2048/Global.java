/*
 * Holds game-wide state; all fields come from the engine base class.
 */
package com.obsalia.puzzle2048;

import com.mhm.arbgameengine.ArbGlobalGame;

public class Global extends ArbGlobalGame
{
}
