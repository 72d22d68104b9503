/*
 * Stand-in for the maker's schedules server: builds the SQLite database from stubs/server/schedules.sql and
 * serves it over HTTP on this machine, at the address the app's database_url names.
 */
package server;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SchedulesServer {

    public static HttpServer start(Context context, String databaseUrl) throws IOException {
        final byte[] body = Files.readAllBytes(buildDatabase(context).toPath());

        URL url = new URL(databaseUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static File buildDatabase(Context context) throws IOException {
        File file = new File(context.getCacheDir(), "servidor.sqlite3");
        file.delete();
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        String sql = new String(Files.readAllBytes(Paths.get("stubs/server/schedules.sql")), StandardCharsets.UTF_8);
        for (String statement : sql.split(";\n")) {
            if (!statement.trim().isEmpty()) {
                database.execSQL(statement);
            }
        }
        database.close();
        return file;
    }
}
