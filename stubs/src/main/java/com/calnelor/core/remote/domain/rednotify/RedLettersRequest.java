// Stand-in for the maker's remote-call data class RedLettersRequest (red-letter application).
package com.calnelor.core.remote.domain.rednotify;

import java.util.List;

import lombok.Data;

@Data
public class RedLettersRequest {

    private TerminalDTO terminal;

    private List<RedLettersMain> redLetters;

    @Data
    public static class TerminalDTO {

        private String terminalUn;

        private String deviceUn;
    }
}
