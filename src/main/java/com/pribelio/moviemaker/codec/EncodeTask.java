package com.pribelio.moviemaker.codec;

import android.os.AsyncTask;

import com.pribelio.moviemaker.codec.job.ExportJob;

public class EncodeTask extends AsyncTask<ExportJob, Integer, String> {

    public interface EncodeListener {
        void onEncodeFinished(String file);
    }

    private ExportJob job;
    private EncodeListener listener;

    public EncodeTask() {
    }

    public void setListener(EncodeListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(ExportJob... args) {
        // Only the first argument is used; further jobs passed to execute are ignored. It is set
        // under cancelJob's lock, so a cancel that came before it still stops the job.
        synchronized (this) {
            job = args[0];
            if (isCancelled()) {
                job.cancel();
            }
        }

        return args[0].run();
    }

    @Override
    protected void onPostExecute(String file) {
        super.onPostExecute(file);
        // The job is cleared so cancelJob after completion does not cancel a job that has already
        // finished.
        job = null;
        if (listener != null) {
            // Listeners get the result of job.run, which may be null if the job produced no file.
            listener.onEncodeFinished(file);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... info) {
        super.onProgressUpdate(info);
    }

    public synchronized void cancelJob() {
        // A finished task is left alone; otherwise the job is stopped before the AsyncTask is
        // interrupted.
        if (getStatus() != Status.FINISHED) {
            if (job != null) {
                job.cancel();
                job = null;
            }

            cancel(true);
        }
    }
}
