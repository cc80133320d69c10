package com.vivo.unionsdk.callback;

/** Runs on the main thread once a plugin load task has finished: the loader applies what it found. */
class LoadFinishRunnable implements Runnable {
    final PluginLoader.LoadTask task;

    LoadFinishRunnable(PluginLoader.LoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.getLoader().applyPlugin();
    }
}
