/*
 * Lets a worker thread report a processing failure to its owner.
 */
package com.calnera.datamigration.mt;

interface IErrorNotifier {

    public void notifyError();
}
