/*
 * Shared negative int codes for yes, no and middle dialog answers.
 */
package ralrivan.lib.dialog;

public interface AlertDialogConsts
{
	static final int vbyes = -1, vbno = -2, vbmid = -3;
}
