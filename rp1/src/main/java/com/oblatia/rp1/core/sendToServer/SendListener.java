/*
 * Send-task callbacks; shown code calls only onPostExecute, passing status or 0.
 */
package com.oblatia.rp1.core.sendToServer;

public interface SendListener {
	public void onPostExecute(Integer status);
	public void onPreExecute();
	public void onProgressUpdate(Integer... values);
	public void	onCancelled();
}
