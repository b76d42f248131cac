// Stand-in for the maker's red-letter notification remote service: each method is one gateway call whose action
// is the method name (beans made by RemoteServiceConfiguration).
package com.calnelor.core.remote;

import com.calnelor.core.remote.domain.rednotify.RedLettersRequest;
import io.vavr.control.Either;

public interface XRednotificationService {

    Either<String, String> sellerRedLetterApply(RedLettersRequest request);
}
