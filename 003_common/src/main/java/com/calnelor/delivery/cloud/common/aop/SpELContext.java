/*
 * Evaluates Spring Expression Language templates against a root object, with #t, #r and #p0, #p1
 * ... variables for a join point's target, result and arguments, and @name bean references when a
 * Spring context is available. Each public constructor funnels into the private one, which builds
 * the evaluation context, the parser and the #{...} template style. getValue then resolves ${...}
 * placeholders, parses and evaluates on each call, and setResult replaces #r after construction.
 */
package com.calnelor.delivery.cloud.common.aop;

import com.calnelor.delivery.cloud.common.util.SpringUtils;

import org.aspectj.lang.JoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.expression.BeanFactoryResolver;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.EvaluationException;
import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.ParseException;
import org.springframework.expression.ParserContext;
import org.springframework.expression.common.TemplateParserContext;
import org.springframework.expression.spel.SpelParserConfiguration;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

public class SpELContext {

  private static final Logger log = LoggerFactory.getLogger(SpELContext.class);

  private final EvaluationContext evaluationContext;

  private final ExpressionParser expressionParser;

  private final ParserContext parserContext;

  private SpELContext(Object rootObject, ApplicationContext applicationContext) {

    StandardEvaluationContext evaluationContext = new StandardEvaluationContext(rootObject);

    // Without a context no bean resolver is set, so an @name reference fails at evaluation and
    // getValue returns null.
    if (applicationContext != null) {
      evaluationContext.setBeanResolver(new BeanFactoryResolver(applicationContext));
    }

    this.evaluationContext = evaluationContext;

    // Both flags on: SpEL grows null references and collections on demand, creating missing nested
    // objects or list elements instead of failing.
    SpelParserConfiguration spelParserConfiguration = new SpelParserConfiguration(true, true);
    expressionParser = new SpelExpressionParser(spelParserConfiguration);

    // Templates evaluate only text inside #{...}: "id-#{#p0}" with argument 7 gives "id-7", and
    // text without #{...} is returned as it stands.
    parserContext = new TemplateParserContext();
  }

  /**
   * args must be non-null; element i becomes #pi, so an empty array adds no #p variables.
   */
  public SpELContext(Object rootObject, Object target, Object[] args, Object result) {

    this(rootObject, SpringUtils.getContext().orElse(null));

    evaluationContext.setVariable("t", target);

    evaluationContext.setVariable("r", result);

    for (int i = 0; i < args.length; i++) {
      evaluationContext.setVariable("p" + i, args[i]);
    }
  }

  /**
   * Evaluates against the given root object with no #t, #r or #p variables.
   */
  public SpELContext(Object rootObject) {

    this(rootObject, SpringUtils.getContext().orElse(null));
  }

  public SpELContext(JoinPoint joinPoint, Object result) {

    this(joinPoint.getThis(), joinPoint.getTarget(), joinPoint.getArgs(), result);
  }

  /**
   * #r starts as null; setResult fills it after the advised call, so this context can be reused
   * then.
   */
  public SpELContext(JoinPoint joinPoint) {

    this(joinPoint.getThis(), joinPoint.getTarget(), joinPoint.getArgs(), null);
  }

  /**
   * Settings placeholders (${...}) are resolved from the Environment first. Returns null when
   * parsing or evaluation fails, logged only at debug, so a failure looks the same as an
   * expression that yields null.
   */
  public <T> T getValue(String expr, Class<T> clazz) {

    // Exceptions other than these two reach the caller.
    try {

      String resolved = SpringUtils.getContext()
          .map(context -> context.getEnvironment().resolvePlaceholders(expr)).orElse(expr);
      Expression expression = expressionParser.parseExpression(resolved, parserContext);

      return expression.getValue(evaluationContext, clazz);

    } catch (ParseException | EvaluationException e) {

      log.debug("SpEL parse or evaluation fail - {}", expr, e);
    }

    return null;
  }

  public Object getValue(String expr) {

    return getValue(expr, Object.class);
  }

  /**
   * The default when the value is null or the expression fails.
   */
  public <T> T getValue(String expr, Class<T> clazz, T defaultValue) {

    T value = getValue(expr, clazz);

    return value == null ? defaultValue : value;
  }

  public void setResult(Object result) {

    evaluationContext.setVariable("r", result);
  }
}
