// Server replacement (stubs/appserver): the commands of the live rooms, host and audience, answered from ServerState.
package appserver;

final class LiveCommands {

    private LiveCommands() {
    }

    static void install(AppServer server) {
        LiveGuestCommands.install(server);
        LiveHostCommands.install(server);
    }
}
