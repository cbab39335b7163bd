package com.calnera.vplm.mergeAsync;

import com.calnera.plmql.cmd.CEStamp;
import com.calnera.plmql.cmd.history.IPUserfact;
import com.calnera.plmql.cmd.save.ChangeLogServices;
import com.calnera.vplm.batchReport.BatchReport;
import com.calnera.vplm.mergeAsync.itf.CCMReportManager;

import java.util.List;

import matrix.util.MatrixException;

public class MergingContextAsync {

    public CEStamp _ces;
    /**
     * List of ALL the userfacts managed by the merging services
     */
    public List<IPUserfact> _scope;
    /**
     * ENV_VARIABLE parameter to set the batch size, by default set to 30 if not initialized
     */
    public int _BATCH_COUNTER_ = 30;

    public CCMReportManager _reportManager;
    public BatchReport _batchReport;

    /**
     *
     * @param mercCtx
     * @param ccs
     * @param scope
     * @param reportManager
     * @param _batchReport
     * @throws MatrixException
     */
    public MergingContextAsync(CEStamp mercCtx, ChangeLogServices ccs, List<IPUserfact> scope, CCMReportManager reportManager, BatchReport _batchReport) throws MatrixException {

        this._ces = mercCtx;
        this._scope = scope;

        // An empty or unset variable keeps the default of 30. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException, and the constructor fails.
        String ccmBatchSize = System.getenv("ASYNC_CCM_RESOLUTION_BATCH");
        if (ccmBatchSize != null && !ccmBatchSize.isEmpty()) {
            this._BATCH_COUNTER_ = Integer.parseInt(ccmBatchSize);
        }

        this._reportManager = reportManager;
        this._batchReport = _batchReport;
    }

    /**
     * Delegates to the report manager. _reportManager must not be null when this is called.
     */
    public void log_Created_CNX(int nb) {
        _reportManager.log_Created_CNX(nb);
    }
    public void log_Processed_Path(int nb) {
        _reportManager.log_Processed_Path(nb);
    }
}
