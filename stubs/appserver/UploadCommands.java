// Server replacement (stubs/appserver): the file uploads 100 (avatar, "userHeadImg"), 106 (live cover,
// "lvbCover") and 107 (feedback image, "feedbackImg"). The file is stored in ServerState.uploads; the reply
// gives its path (what later commands send back) and url (where this server serves it).
package appserver;

import com.alibaba.fastjson.JSONObject;

final class UploadCommands {

    private UploadCommands() {
    }

    static void register(AppServer server) {
        server.command(100, UploadCommands::store);
        server.command(106, UploadCommands::store);
        server.command(107, UploadCommands::store);
    }

    static JSONObject store(ServerState s, JSONObject request) throws CommandException {
        byte[] file = request.getBytes("_file");
        if (file == null || file.length == 0) {
            throw new CommandException(AppServer.ERR_FRAME, "no file");
        }
        String fileName = request.getString("_fileName");
        String ext = "";
        if (fileName != null && fileName.lastIndexOf('.') >= 0) {
            ext = fileName.substring(fileName.lastIndexOf('.'));
        }
        String dir = request.getString("_path");
        String path = "upload/" + (dir == null || dir.isEmpty() ? "file" : dir) + "/" + s.nextId.incrementAndGet() + ext;
        s.uploads.put(path, file);
        JSONObject data = new JSONObject(true);
        data.put("path", path);
        data.put("url", s.fileUrl(path));
        return data;
    }
}
