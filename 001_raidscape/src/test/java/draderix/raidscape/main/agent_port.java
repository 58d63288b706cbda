package draderix.raidscape.main;

import java.io.IOException;

import stubagent.agent_stub;

/**
 * Starts the stand-in agent (stubs/java) for a test class on 1270, the first port hot_link tries:
 * waits a while for another copy to leave it, else fails the class.
 */
class agent_port {

	static void start(agent_stub agent) throws IOException, InterruptedException {
		for (int i = 0; ; i++) {
			try {
				agent.start(1270);
				return;
			} catch (IOException e) {
				if (i >= 60) throw e;
				Thread.sleep(500);
			}
		}
	}
}
