/*
 * Downloads the app's SQLite database file from the URL in the database_url string resource into
 * the app's files directory, using a background AsyncTask. Each constructor checks connectivity
 * and then either starts the inner task or shows a toast. The task reports kilobytes downloaded to
 * a ProgressDialog or a TextView, writes the file, and stamps its version and install markers.
 * When it finishes, it shows a result toast and, from the start or main screen, opens the main
 * screen. In "update" mode the favorite lines are read before the file is replaced and written
 * back afterwards, so favorites survive the swap.
 */
package com.solmeren.transportepublico.database;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.activity.PrincipalActivity;
import com.solmeren.transportepublico.activity.StartActivity;
import com.solmeren.transportepublico.dao.LineDao;
import com.solmeren.transportepublico.model.BusLine;
import com.solmeren.transportepublico.util.AppUtils;
import com.solmeren.transportepublico.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatabaseDownloader {

    private Context context;
    private ProgressBar progressBar;
    /**
     * Receives progress text only when progressBar is non-null; the bar itself is never updated by
     * this class.
     */
    private TextView messageView;

    long bytesDownloaded = 0;

    /**
     * Baixa o arquivo do banco de dados, mostrando o progresso em messageView
     */
    public DatabaseDownloader(Context context, ProgressBar progressBar, TextView messageView) {
        this.context = context;
        this.progressBar = progressBar;
        this.messageView = messageView;

        // Without a connection no task starts, so no progress or result callback ever fires and no
        // navigation happens.
        if (NetworkUtil.getInstance().isConnected(context)) {

            new DownloadTask(context).execute("download");

        } else {
            Toast.makeText(context, "Sem conexão. Verifique!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Leaves progressBar and messageView null, so onPreExecute opens a modal ProgressDialog. The
     * task runs in "update" mode, keeping favorites, whatever value update holds.
     */
    public DatabaseDownloader(Context context, boolean update) {
        this.context = context;

        if (NetworkUtil.getInstance().isConnected(context)) {

            new DownloadTask(context).execute("update");

        } else {
            Toast.makeText(context, "Sem conexão. Verifique!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The type parameters are the mode string passed to execute, the kilobyte count published
     * during the copy, and the result: 1 for success, 0 for failure.
     */
    class DownloadTask extends AsyncTask<String, Long, Integer> {

        public ProgressDialog progressDialog;
        private Context context;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Runs off the UI thread; onPreExecute, onProgressUpdate and onPostExecute run on the
            // UI thread.
            return downloadDatabase(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            showResult(result);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            updateProgressMessage(values);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is shown only when no progress bar was supplied, which is always the case
            // for the update constructor.
            if (progressBar == null) {
                progressDialog = ProgressDialog.show(context, context.getResources().getString(R.string.aguarde), context.getResources().getString(R.string.atualizando_banco));
            }
        }

        /*
        Evento exeutato ao completar o download do arquivo
         */

        protected void showResult(Integer result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (result == 1) {
                Toast.makeText(context, context.getResources().getString(R.string.instalado_com_sucesso), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "Falha ao baixar os horários. Tente novamente.", Toast.LENGTH_LONG).show();
            }

            // Navigation happens whether or not the download succeeded. From either screen a new
            // main screen is started and the current activity is finished.
            if (context instanceof StartActivity) {
                Intent intent = new Intent(context, PrincipalActivity.class);
                context.startActivity(intent);
                ((Activity) context).finish();
            } else if (context instanceof PrincipalActivity) {
                Intent intent = new Intent(context, PrincipalActivity.class);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        }

        /*
        Evento executado a cada mudança de progresso
         */
        protected void updateProgressMessage(Long... progress) {
            super.onProgressUpdate(progress);

            if (progressDialog != null) {
                progressDialog.setMessage(progress[0] + " KB Baixados.");
                progressDialog.setCancelable(false);
            } else if (progressBar != null) {
                messageView.setText(progress[0] + " KB Baixados.");
            }
        }

        protected Integer downloadDatabase(String... mode) {
            int result = 0;
            List<BusLine> favoritos = new ArrayList<>();
            // Favorites are read from the current file before it is overwritten; in "download"
            // mode the list stays empty, so nothing is written back.
            if (mode[0].equals("update")) {
                favoritos = new LineDao(context).getFavoriteLines();
            }

            HttpURLConnection urlConnection = null;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL dbUrl = new URL(context.getString(R.string.database_url));
                urlConnection = (HttpURLConnection) dbUrl.openConnection();

                urlConnection.setDoInput(true);
                input = urlConnection.getInputStream();

                String outFileName = context.getFilesDir() + "/database.sqlite3";
                // Baixa para um arquivo à parte: o banco instalado só é trocado com a cópia completa
                File partFile = new File(outFileName + ".part");

                output = new FileOutputStream(partFile);

                byte[] buffer = new byte[1024];

                int length;
                long total = 0;

                Log.i("Script", "Copiando inputstream");

                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                    total += length;
                    // Integer division: after 3,000 bytes this publishes 2, and anything under
                    // 1,024 bytes shows 0 KB.
                    publishProgress(total / 1024);
                }

                output.flush();
                output.close();
                // The installed file is replaced only after the whole body has been written. If
                // the rename fails, the IOException skips the result and version steps, and the
                // result stays 0.
                if (!partFile.renameTo(new File(outFileName))) {
                    throw new IOException("Falha ao substituir " + outFileName);
                }

                Log.i("Script", "Copia do banco concluída");
                // Result is set before the version step, so a failure there still reports success.
                result = 1;

                try {
                    SQLiteDatabase database = new DatabaseHelper(context).openDatabase();
                    // Stamps the downloaded file with DB_VERSION through the raw open, so a later
                    // SQLiteOpenHelper open with the same version finds a matching version number.
                    database.setVersion(DatabaseHelper.DB_VERSION);
                    database.close();
                    AppUtils.saveInt(context, "INSTALADO", 2);

                    // The install date is recorded only the first time, while the key is missing
                    // and the "*" default comes back.
                    if (AppUtils.getString(context, "DATA_INSTALACAO", "*").equals("*")) {
                        String strDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
                        AppUtils.saveString(context, "DATA_INSTALACAO", strDate);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (urlConnection != null) urlConnection.disconnect();
            }

            // Favorites are written back even when the download failed, reapplying them to
            // whichever file is in place.
            if (mode[0].equals("update")) {
                for (BusLine favorito : favoritos) {
                    new LineDao(context).updateFavorite(favorito);
                }
            }

            return result;
        }

    }

}
