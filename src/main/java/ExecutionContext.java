/** What the stages of one PipelineRunner run share: ready once the flow has been checked and its stages reset. */
public class ExecutionContext {
    public boolean ready;
}
