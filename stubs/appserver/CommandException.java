// Server replacement (stubs/appserver): a command's refusal; AppServer answers it as {"code":code,"msg":msg,"data":{}}.
package appserver;

public class CommandException extends Exception {
    private final int code;

    public CommandException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
