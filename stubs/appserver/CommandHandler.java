// Server replacement (stubs/appserver): one numbered command. request is the decoded frame (the app's params
// plus the envelope keys _c, _a/_d, _k, ...; uploads also carry _file (byte[]), _fileName and _path). The
// returned object is the reply's data (null = {}).
package appserver;

import com.alibaba.fastjson.JSONObject;

public interface CommandHandler {
    JSONObject handle(ServerState state, JSONObject request) throws CommandException;
}
