#!/usr/bin/env bash
# Prints how many of the first commit's source files the build compiles and how many are kept out
# (tools/kept-out.txt). Run by the build (app/pom.xml, collect-sources); needs the git history.
cd "$(dirname "$0")/.." || exit 0
first=$(git rev-list --max-parents=0 HEAD 2>/dev/null | tail -n 1) || exit 0
[ -n "$first" ] || exit 0
all=$(git ls-tree -r --name-only "$first" | grep -E '^00[^/]*/src/main/java/.*\.(java|kt)$' | sort)
out=$(comm -12 <(printf '%s\n' "$all") <(sort tools/kept-out.txt) | wc -l)
total=$(printf '%s\n' "$all" | wc -l)
echo "first-commit source files: $((total - out)) compiled, $out kept out, of $total"
