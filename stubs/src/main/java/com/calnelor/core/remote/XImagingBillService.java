// Stand-in for the maker's imaging bill remote service: each method is one gateway call whose action
// is the method name (beans made by RemoteServiceConfiguration).
package com.calnelor.core.remote;

import com.calnelor.core.common.domain.JsonResult;
import com.calnelor.core.remote.domain.imaging.BusinessBillStatus;
import com.calnelor.core.remote.domain.imaging.BusinessBillTodo;
import com.calnelor.core.remote.domain.imaging.ImageUrlUpdate;
import com.calnelor.core.remote.domain.imaging.RetrievalDetail;

public interface XImagingBillService {

    JsonResult pushBillTodo(BusinessBillTodo billTodo);

    JsonResult pushBillStatus(BusinessBillStatus billStatus);

    JsonResult getImageDetails(RetrievalDetail retrievalDetail);

    JsonResult updateImageUrl(ImageUrlUpdate imageUrlUpdate);
}
