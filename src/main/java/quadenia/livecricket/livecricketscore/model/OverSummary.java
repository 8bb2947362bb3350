package quadenia.livecricket.livecricketscore.model;

import java.util.ArrayList;
import java.util.List;

public class OverSummary {
}
