/*
 * Queues test results and prints them one serial number at a time on a background thread.
 * addPrinter appends a clone and, if no worker is running, setPrinterStart builds a Printer and
 * starts one. The worker prints the queue head, then removes it and every other entry with the
 * same serial number. It waits five seconds if anything remains and repeats until the queue is
 * empty, then clears isPrinterStart. The queue and the flag are shared between the caller's thread
 * and the worker.
 */
package com.obtarix.chf300.Thread;

import android.content.Context;

import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.database.TestResult;
import com.obtarix.chf300.printer.Printer;
import com.obtarix.chf300.util.Global;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PrinterThread {
    /**
     * A weak reference does not keep the context from being collected, so get() can return null
     * later.
     */
    private WeakReference<Context> mContext;
    private static PrinterThread printerThread;

    private Printer printer;
    private final int PRINTER_SLEEP = 5000;
    private List<TestResult> pResult = new ArrayList<>();
    private boolean isPrinterStart = false;


    public PrinterThread(Context mContext) {
        this.mContext = new WeakReference<>(mContext);
    }

    public static PrinterThread getPrinterThread(Context mContext) {
        if (printerThread == null) {
            printerThread = new PrinterThread(mContext);
        } else {
            // Later calls replace the stored context, and the worker reads whichever context was
            // set last.
            printerThread.mContext = new WeakReference<>(mContext);
        }
        return printerThread;
    }

    public void testPrinter() {
        printer = new Printer();
        printer.printerTest();
    }

    public void setPrinterStop() {
        this.isPrinterStart = false;
    }


    public void addPrinter(TestResult result) {
        if (result != null) {
            pResult.add(result.clone());
            if (!isPrinterStart) {
                setPrinterStart();
            }
        }
    }

    private void setPrinterStart() {
        printer = null;
        Global.getInstance().getLanguage();
        printer = new Printer();

        printer.initContext(mContext.get());

        isPrinterStart = true;
        new Thread() {
            @Override
            public void run() {
                super.run();
                do {
                    // Project type 2 selects printFood and any other value selects printe; both
                    // get the head entry and the whole queue.
                    if (Global.getInstance().getProjectType() == 2) {
                        printer.printFood(mContext.get(), DBManager.getInstance(mContext.get()), pResult.get(0), pResult);
                    } else {
                        printer.printe(mContext.get(), DBManager.getInstance(mContext.get()), pResult.get(0), pResult);
                    }
                    String serialNumber = null;

                    // Example: for serials [A, B, A] the head A is printed and removed, the loop
                    // below removes the second A, and B is printed after the pause.
                    if (pResult.size() > 0) {
                        serialNumber = pResult.get(0).getSerialNumber();
                        pResult.remove(0);
                    }

                    // drop the remaining queued results with the same serial number
                    boolean isFind = true;
                    while (pResult.size() > 0 && isFind) {
                        isFind = false;
                        int i = 0;
                        for (; i < pResult.size(); ++i) {
                            if (serialNumber.equals(pResult.get(i).getSerialNumber())) {
                                isFind = true;
                                break;
                            }
                        }
                        if (isFind) {
                            pResult.remove(i);
                        }
                    }

                    // The pause falls only between prints, not after the last one.
                    if (pResult.size() > 0) {
                        try {
                            Thread.sleep(PRINTER_SLEEP);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } while (pResult.size() > 0);
                isPrinterStart = false;
            }
        }.start();
    }

}
