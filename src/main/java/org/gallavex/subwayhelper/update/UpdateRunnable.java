/*
 * A Runnable whose constructor and run method have empty bodies.
 */
package org.gallavex.subwayhelper.update;

public class UpdateRunnable implements Runnable{

	public UpdateRunnable(){
	}

	@Override
	public void run(){
	}
}
