/*
 * LocationPresenter frames each load with START_REQUEST and END_REQUEST, and sends SUCCESS_REQUEST
 * for notes.
 */
package mg.mapgoo.com.chedaibao.dev.domain;

/**
 * 请求状态: the stages of a request that a presenter reports to its view.
 */
public enum ViewStatus {
    START_REQUEST, END_REQUEST, ERROR_REQUEST, SUCCESS_REQUEST
}
