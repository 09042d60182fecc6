/*
 * Callbacks for an EMV run driven by EmvProcessor. Most receive the processor; all but onFailure
 * receive a ProcessResult and are declared to throw Exception, while onFailure gets the exception
 * instead of a result.
 */
package unnamed;

/**
 * EMV数据交换接口
 */
public interface ProcessListener {

    void onResult(ProcessResult result) throws Exception;

    void onStep(EmvProcessor processor,ProcessResult result) throws Exception;

    void onFailure(EmvProcessor processor,Exception e);

    void onCancel(EmvProcessor processor,ProcessResult result) throws Exception;

    void onComplete(EmvProcessor processor,ProcessResult result) throws Exception;

    void onConfirm(boolean isVSDC,ProcessResult result) throws Exception;

    void onPrepare(EmvProcessor processor,ProcessResult result) throws Exception;

}
