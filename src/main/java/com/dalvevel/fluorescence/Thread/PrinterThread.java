/*
 * Queues test results and prints them one at a time on a background thread, using a printer chosen
 * from the current language setting. addPrinter appends to the shared list and starts the worker
 * only while the isPrinterStart flag is clear. The worker prints the head of the list in the
 * layout chosen by the soft type, then removes it and every queued result with the same serial
 * number. It waits five seconds if more remain and clears the flag once the list is empty.
 * getPrinterThread returns one shared instance and rebinds its context on each call.
 */
package com.dalvevel.fluorescence.Thread;

import android.content.Context;

import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.printer.Printer;
import com.dalvevel.fluorescence.printer.PrinterCzech;
import com.dalvevel.fluorescence.printer.PrinterFrench;
import com.dalvevel.fluorescence.printer.PrinterGerman;
import com.dalvevel.fluorescence.printer.PrinterItaly;
import com.dalvevel.fluorescence.printer.PrinterPortugal;
import com.dalvevel.fluorescence.printer.PrinterRussian;
import com.dalvevel.fluorescence.printer.PrinterSpanish;
import com.dalvevel.fluorescence.util.Global;

import java.util.ArrayList;
import java.util.List;

public class PrinterThread {

	private Context mContext;
	private static PrinterThread printerThread = null;
	private Printer printer;
	private final int PRINTER_SLEEP = 5000 ;
	
	/**
	 * Pending results: the worker always prints index 0, while addPrinter appends from the
	 * caller's thread.
	 */
	private List<TestResult> pResult = new ArrayList<>();
	
	private boolean isPrinterStart = false;
	
	public PrinterThread(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Later calls keep the existing queue and worker, but replace the context used for the prints
	 * that follow.
	 */
	public static PrinterThread getPrinterThread(Context mContext){
		if(null==printerThread){
			printerThread = new PrinterThread(mContext);
		}else {
			printerThread.mContext=mContext;
		}
		return printerThread;
	}
	
	public void testPrinter(){
		printer= new Printer();
		printer.printerTest();
	}
	
	/**
	 * Only clears the flag: a running worker is not ended and keeps looping until the queue is
	 * empty.
	 */
	public void setPrinterStop(){
		isPrinterStart = false;
	}
	
	public void addPrinter(TestResult tR){
		if(null!=tR){
			pResult.add(tR.clone());
			if(!isPrinterStart){
				setPrinterStart();
			}
		}
	}
	
	/**
	 * A printer subclass is chosen per language code, and any code not matched uses the base
	 * Printer.
	 */
	private void setPrinterStart(){
		printer = null;
		switch (Global.getInstance().getLanguage()) {
		case 27262979:
			printer = new PrinterGerman();
			break;
		case 27262980:
			printer = new PrinterFrench();
			break;
		case 27262981:
			printer = new PrinterSpanish();
			break;
		case 27262982:
			printer = new PrinterPortugal();
			break;
		case 27262983:
			printer = new PrinterItaly();
			break;
		case 27262984:
			printer = new PrinterRussian();
			break;
		case 27262985:
			printer = new PrinterCzech();
			break;
		default:
			printer = new Printer();
			break;
		}

		
		// The flag is set before the thread starts, so addPrinter calls made in the meantime only
		// enqueue.
		isPrinterStart = true;
		new Thread(){
			@Override
			public void run() {
				super.run();
				do{
					// Soft types 0 and 2 also pass the database manager. Any other type prints
					// nothing, but the head entry is still removed below.
					switch (Global.getInstance().getSoftType()) {
					case 0:
						printer.printe(mContext, DBManager.getInstance(mContext), pResult.get(0), pResult);
						break;

					case 1:
						printer.printReport(mContext, pResult.get(0), pResult);
 						break;
					case 2:
						printer.printeCow(mContext, DBManager.getInstance(mContext), pResult.get(0), pResult);
						break;
					default:
						break;
					}
					
					if(pResult.size()>0){
						String num = pResult.get(0).getSerialNumber();
						pResult.remove(0);
						// drop queued results that share the printed serial number
						boolean is = true;
						// Each pass removes only the first match, and passes repeat until one
						// finds none. Example: after printing S1, the queue [S1, S2, S1] becomes
						// [S2] after three passes.
						while ((pResult.size()>0) && is) {
							is=false;
							int del = 0;
							for(int i=0;i<pResult.size();i++){
								if(num.equals(pResult.get(i).getSerialNumber())){
									is=true;
									del=i;
									break;
								}
							}
							if(is){
								pResult.remove(del);
							}
						}
					}
					
					// The five-second pause happens only when another result is still waiting.
					if(pResult.size()>0){
						try {
							Thread.sleep(PRINTER_SLEEP);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}while(pResult.size()>0);
				isPrinterStart = false;
			}
		}.start();
	}
}
