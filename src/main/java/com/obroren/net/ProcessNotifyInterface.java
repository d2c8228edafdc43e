/*
 * Callbacks for reporting a task's progress text and its integer completion code.
 */
package com.obroren.net;

public interface ProcessNotifyInterface {
	void taskComplete(int response);
	void setProcessText(String process);
}
