/*
 * Carries a progress value so that a report to PhotoAutoImportAlgorithm can run later as a
 * Runnable.
 */
package com.talraria.app.feature.journals;

public final class AlgorithmRunnable implements Runnable {
    public final int kind;
    public final PhotoAutoImportAlgorithm algorithm;
    public final int value;

    public AlgorithmRunnable(PhotoAutoImportAlgorithm algorithm, int value, int kind) {
        this.kind = kind;
        this.algorithm = algorithm;
        this.value = value;
    }

    @Override
    public final void run() {
        // Kind 0 reports a step through notifyProgressStep, and any other kind goes to
        // notifyProgress, both with the stored value.
        switch (kind) {
            case 0:
                PhotoAutoImportAlgorithm.notifyProgressStep(algorithm, value);
                return;
            default:
                PhotoAutoImportAlgorithm.notifyProgress(algorithm, value);
        }
    }
}
